/*
 * Drives GalleryActivity over three PNGs written to DCIM and scanned into the media store in the
 * order a, b, c. Most tests start the gallery directly through open, with a maxCount extra, grant
 * its storage prompt, and read the chosen paths from the result intent's filePathList. One test
 * reaches it instead through the login, a course's notices and the notice form's attach button.
 * The index in "tap board_gallery_item_image:N" counts the grid newest first, so 1 is c.png, 2 is
 * b.png and 3 is a.png.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.veltetor.teacher.activity.GalleryActivity;
import com.veltetor.teacher.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The gallery as the notice form opens it: the phone's images, picked and handed back. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {
    private final PhoneHost host = new PhoneHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The photos go in DCIM under the external storage, where the media scan picks them up.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.command("back");
        // Three photos on the phone, scanned into its media store oldest first.
        dir.mkdirs();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            File photo = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file is a blank 40×30 bitmap saved as a real PNG, so it decodes as an
                // image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each file is scanned right after it is written, so c.png, scanned last, is the
            // newest.
            app.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", photo.getPath(), null);
        }
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private Activity open(int maxCount) throws Exception {
        // A request code is given, so the gallery's result is recorded for the test to read.
        host.launch(new Intent(app, GalleryActivity.class).putExtra("maxCount", maxCount), 1);
        host.command("wait 0.5");
        host.command("grant");
        // Returns the gallery itself, so its result intent can still be read after it finishes.
        return host.top();
    }

    @Test
    public void newestFirstAndPicksGoBackInPickOrder() throws Exception {
        host.command("wait 1");
        host.command("tap goLoginBtn");
        host.command("page");
        host.command("fill email teacher@example.com");
        host.command("fill password class1234");
        // Signs in through the web login form before walking to the notice form.
        host.command("submit");
        host.command("wait 3");
        host.command("tap Class 3-1");
        host.command("wait 2");
        host.command("tap Notices");
        host.command("wait 2");
        host.command("tap write_message_btn");
        host.command("wait 1");
        host.command("tap Attach");
        host.command("tap Add file");
        host.command("grant");
        assertEquals("GalleryActivity", host.top().getClass().getSimpleName());
        // Picks a.png (third, oldest) first, then c.png (first, newest).
        host.command("tap board_gallery_item_image:3");
        host.command("tap board_gallery_item_image:1");
        // The header counts the picks.
        assertEquals("2 selected", ((TextView) host.find("board_gallery_header_back_btn")).getText().toString());
        host.command("tap Select");
        host.command("wait 2");

        // The notice form attaches the picked pictures in pick order.
        assertEquals("a.png", ((TextView) host.find("attachment_name1")).getText().toString());
        assertEquals("c.png", ((TextView) host.find("attachment_name2")).getText().toString());
    }

    @Test
    public void singlePickSwapsTheSelection() throws Exception {
        Activity gallery = open(1);
        host.command("tap board_gallery_item_image:1");
        // With maxCount 1, the second tap replaces the first, leaving only b.png.
        host.command("tap board_gallery_item_image:2");
        host.command("tap Select");

        assertEquals(Arrays.asList(new File(dir, "b.png").getPath()),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("filePathList"));
    }

    @Test
    public void unpickingRenumbersTheLaterPicks() throws Exception {
        Activity gallery = open(3);
        host.command("tap board_gallery_item_image:1");
        host.command("tap board_gallery_item_image:2");
        host.command("tap board_gallery_item_image:3");
        host.command("tap board_gallery_item_image:2");
        // Picks c, b and a, then unpicks b, so c and a renumber to 1 and 2. Picking b again makes
        // it third, giving c, a, b.
        host.command("tap board_gallery_item_image:2");
        host.command("tap Select");

        assertEquals(Arrays.asList(new File(dir, "c.png").getPath(), new File(dir, "a.png").getPath(), new File(dir, "b.png").getPath()),
                shadowOf(gallery).getResultIntent().getStringArrayListExtra("filePathList"));
    }

    @Test
    public void cameraPhotoGoesBackAndIntoTheMediaStore() throws Exception {
        Activity gallery = open(3);
        host.command("tap board_gallery_header_camera_btn");
        // The camera's photo is given as a copy of a.png's path.
        host.command("pick " + new File(dir, "a.png").getPath());
        host.command("wait 1");

        // The camera path ends with the app's own result code and hands back the photo's URI.
        assertEquals(AppConstants.resultCode217, shadowOf(gallery).getResultCode());
        File taken = new File(shadowOf(gallery).getResultIntent().getData().getPath());
        // The returned file has the same byte length as the photo given to the camera.
        assertEquals(new File(dir, "a.png").length(), taken.length());
        android.database.Cursor images = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Three scanned photos plus the camera photo make 4 images in the media store.
        assertEquals(4, images.getCount());
    }
}
