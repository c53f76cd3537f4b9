/*
 * Robolectric tests of the intro's web pages, driven through PhoneHost commands. One test signs up
 * through the registration page and checks the course list screen that follows it; the other opens
 * the popup activity on the find-account page and checks the answer the page gives. Each test
 * boots a new host and shuts it down afterwards.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.veltetor.teacher.activity.PopupActivity;
import com.veltetor.teacher.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages of the intro: sign-up, and the find-account page the login opens in a popup. */
@RunWith(RobolectricTestRunner.class)
public class IntroPagesJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        // The back and the one-second wait get past the first screen to the intro buttons, which
        // is also how logIn begins.
        host.boot();
        host.command("back");
        host.command("wait 1");
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    @Test
    public void aTeacherWhoSignsUpStartsOnAnEmptyCourseList() throws Exception {
        host.command("tap goRegisterBtn");
        // page fetches the URL the WebView asked for and reads its form; each fill then sets one
        // field of that form, and submit posts all of them.
        host.command("page");
        host.command("fill name Ana Ruiz");
        host.command("fill email ana@example.com");
        host.command("fill password pencil42");
        host.command("submit");
        host.command("wait 3");

        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
        assertEquals("Teacher Ana Ruiz", ((TextView) host.find("teacher_name_text")).getText().toString());
        assertEquals("", ((TextView) host.find("course_item_btn_text")).getText().toString());
    }

    @Test
    public void theFindAccountPopupAnswersForTheEmailAddress() throws Exception {
        // The popup is launched directly with the find-account URL in its url extra; a request
        // code of -1 starts it as a plain screen with no result expected.
        host.launch(new Intent(host.top(), PopupActivity.class).putExtra("url", AppConstants.appTeacherBaseUrl + AppConstants.findAccountPath), -1);
        host.command("page");
        host.command("fill email teacher@example.com");
        host.command("submit");

        assertEquals("PopupActivity", host.top().getClass().getSimpleName());
        // pageHtml holds the HTML of the last page the host fetched, which here is the answer to
        // the posted form.
        assertTrue(host.pageHtml.contains("belongs to Emma Lawson"));
    }
}
