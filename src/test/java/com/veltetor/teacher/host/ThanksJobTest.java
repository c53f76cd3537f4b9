/*
 * Works through the home thanks screen reached from the course menu: paging, filtering by member,
 * the allow setting and the unread count. It also covers giving cards for thanks, and the card
 * list's image cache. setUp boots the host, logs in and opens the class, passing both commands in
 * one run call. openThanks taps the menu button and checks that the thanks screen is on top.
 * giveButton climbs two parents from a thanks text to its row and finds that row's give-card
 * button.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Thanks from home and giving cards for them, from the launcher through the course menu. */
@RunWith(RobolectricTestRunner.class)
public class ThanksJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.logIn();
        // Both commands are passed in one call, the tap first and then the wait.
        host.run("tap Class 3-1", "wait 2");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private boolean shown(String key) {
        try {
            host.find(key);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void openThanks() throws Exception {
        host.command("tap course_menu_home_wow_btn");
        host.command("wait 3");
        assertEquals("HomeWowActivity", host.top().getClass().getSimpleName());
    }

    /** The give-card button of the thanks row that shows this text. */
    private View giveButton(String what) {
        // Depends on the text sitting exactly two levels below the row; with a different depth,
        // findViewById finds no button and returns null.
        return ((ViewGroup) host.find(what).getParent().getParent()).findViewById(R.id.thanks_assign_card);
    }

    @Test
    public void thanksListPagesFiltersByMemberMarksReadAndSavesTheSetting() throws Exception {
        // Three unread thanks are counted before the screen is opened.
        assertEquals("3", ((TextView) host.find("course_menu_home_wow_unread_count")).getText().toString());
        openThanks();
        // 12 thanks in all: 10 on the first page and 2 more loaded at its end.
        assertEquals("All (12)", ((TextView) host.find("member_select_btn")).getText().toString());
        assertTrue(shown("Set the table for dinner"));

        // The first page holds 10 thanks; reaching its end loads the last two.
        host.command("scroll thanks_list");
        host.command("wait 2");
        // The second scroll moves the newly loaded thanks into view after the wait has let them
        // load.
        host.command("scroll thanks_list");
        assertTrue(shown("Thanked the bus driver"));

        host.command("tap member_select_btn");
        host.command("wait 1");
        // Each member entry shows that member's thanks count after the name.
        host.command("tap Noah Kim (3)");
        host.command("wait 2");
        assertEquals("Noah Kim (3)", ((TextView) host.find("member_select_btn")).getText().toString());
        assertTrue(shown("Watered the plants"));
        assertFalse(shown("Set the table for dinner"));

        host.command("tap thanks_setting");
        host.command("tap not_allow_btn");
        host.command("wait 1");
        host.command("tap close_btn");
        assertTrue(shown("disable_view"));

        // Back on the course menu the thanks are read; opened again, the setting stays off.
        host.command("back");
        host.command("wait 2");
        // After a visit, the unread count view is gone from the course menu.
        assertFalse(shown("course_menu_home_wow_unread_count"));
        openThanks();
        assertTrue(shown("disable_view"));
    }

    @Test
    public void givingCardsForThanksMarksThemGiven() throws Exception {
        openThanks();
        // Tapping by key takes the first row's button, the one of "Set the table for dinner", as
        // the check below confirms.
        host.command("tap thanks_assign_card");
        host.command("wait 3");
        assertEquals("CardSelectActivity", host.top().getClass().getSimpleName());
        host.command("tap good_bad_memo_icon");
        host.command("wait 2");
        // Picking a memo copies its text into the comment field.
        host.command("tap Helped a classmate with reading");
        assertEquals("Helped a classmate with reading",
                ((TextView) host.find("good_bad_comment_text")).getText().toString());
        // In single mode, tapping a card gives it at once and goes back to the thanks screen.
        host.command("tap Hard work");
        host.command("wait 3");
        assertEquals("HomeWowActivity", host.top().getClass().getSimpleName());
        assertEquals(View.INVISIBLE, giveButton("Set the table for dinner").getVisibility());

        host.command("tap thanks_assign_card");
        host.command("wait 3");
        host.command("tap good_bad_select_multiple");
        // Each tap counts, so Hard work twice plus Helping others once makes 3 in the header.
        host.command("tap Hard work");
        host.command("tap Hard work");
        host.command("tap Helping others");
        assertEquals("Good ( 3 / 10 )", ((TextView) host.find("good_bad_header_title")).getText().toString());
        host.command("tap good_bad_apply_btn");
        host.command("wait 3");
        assertEquals("The card has been given.", ShadowToast.getTextOfLatestToast());

        // What the server keeps: opened again, both thanks show as given.
        host.command("back");
        host.command("wait 1");
        openThanks();
        assertEquals(View.INVISIBLE, giveButton("Set the table for dinner").getVisibility());
        // The second give went to the next row whose button was still visible.
        assertEquals(View.INVISIBLE, giveButton("Read a story to his little sister").getVisibility());
    }

    @Test
    public void cardImagesComeFromTheServerIntoTheDiskCache() throws Exception {
        openThanks();
        host.command("tap thanks_assign_card");
        host.command("wait 3");

        ImageView image = (ImageView) host.find("good_bad_item_image");
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // The cache folder belongs to the card screen that is on top, and three files are expected
        // there.
        String[] cached = new File(host.top().getCacheDir(), "images").list();
        assertEquals(3, cached.length);
    }
}
