/*
 * Drives the picture-framing flow through PhoneHost's text commands and checks the results on
 * screen, in a toast, in the Snapboard folder and in the media store. setUp boots the host and
 * logs in. It writes a solid-colour PNG into the app's cache, then opens the class's Pictures
 * screen and grants access, so each test starts there with a real file to pick. The second test
 * picks a path that setUp never writes, so the picked file does not exist.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.veltetor.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The picture frames from the course menu, on the phone's camera. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host, which tearDown
     * shuts down.
     */
    private final PhoneHost host = new PhoneHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.logIn();
        // A 640x480 ARGB bitmap filled with one colour and written as PNG gives the picker a file
        // that exists and decodes; PNG is lossless, so the quality value of 100 has no effect.
        photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each wait follows a tap that opens a screen, before the next command looks for that
        // screen's views.
        host.command("tap Class 3-1");
        host.command("wait 2");
        host.command("tap Pictures");
        host.command("wait 0.5");
        host.command("grant");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void cameraPhotoIsFramedWithTheClassSummaryAndSaved() throws Exception {
        host.command("tap camera_btn");
        host.command("pick " + photo.getPath());
        host.command("wait 2");
        // Picking the photo must lead on to the framing screen.
        assertEquals("HandlingPictureActivity", host.top().getClass().getSimpleName());
        host.command("drag picture -300 0");
        // A swipe to the left shows the next frame: its thumbnail is the highlighted one.
        assertEquals(Color.parseColor("#333333"), ((ColorDrawable) host.find("overlay2").getBackground()).getColor());
        host.command("tap overlay10");
        // The golden egg frame: the class's title and its score since the base date (3 good cards, 1 bad).
        assertEquals("Class 3-1", ((TextView) host.find("inputText")).getText().toString());
        // 3 good cards minus 1 bad gives 2; the comparison is exact, trailing space included, and
        // the view is looked up by id on the top activity rather than through find.
        assertEquals("2 ", ((TextView) host.top().findViewById(R.id.bottomTitleText)).getText().toString());
        host.command("type inputText Our best week");
        host.command("tap inputTextSave");
        host.command("tap save");
        host.command("tap OK");
        assertEquals("The photo has been saved.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.command("wait 1");

        // Exactly one file is expected, so the folder must hold no earlier saves; if the folder
        // was never created, list() returns null.
        String[] saved = new File(Environment.getExternalStorageDirectory(), "Snapboard").list();
        assertEquals(1, saved.length);
        Cursor images = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // The last row of the media store must point at the saved file, so the save also
        // registered the picture there.
        images.moveToLast();
        assertTrue(images.getString(images.getColumnIndex(MediaStore.Images.ImageColumns.DATA)).endsWith("Snapboard/" + saved[0]));
    }

    @Test
    public void missingPictureClosesTheFrames() throws Exception {
        host.command("tap Gallery");
        // deleted.jpg is never written, so the pick names a missing file.
        host.command("pick " + new File(app.getCacheDir(), "deleted.jpg").getPath());
        host.command("wait 1");

        assertEquals("The file cannot be opened.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The app stays on PictureActivity and the framing screen never comes to the top.
        assertEquals("PictureActivity", host.top().getClass().getSimpleName());
    }
}
