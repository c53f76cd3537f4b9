/*
 * Drives the class screen end to end through PhoneHost, booted and logged in before each test and
 * shut down after, so every test starts from the course list of a fresh login. Tests enter through
 * startClass, which waits for the member grid's add cell. They check what the server kept by
 * leaving and re-entering through restartClass, which reloads the scores. Views are found by id or
 * by visible text through host.find, and a tile's score is read from the parent of its name view.
 * Some tests change the server directly over HTTP with the app's own session cookie, acting as
 * another device.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.CookieStoreHolder;
import com.veltetor.teacher.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The class screen, opened from the course list's "start class" as the start command runs it on
 * the backend stand-in: loading, selecting, giving and undoing cards, new cards and students,
 * member photos, the two views and leaving.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseJobTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final PhoneHost host = new PhoneHost();

    @Before
    public void setUp() throws Exception {
        host.boot();
        // Signing in leaves the course list on top, which startClass taps into.
        host.logIn();
    }

    @After
    public void tearDown() {
        // Runs after failed tests too, so a broken test still releases the host.
        host.shutdown();
    }

    private void startClass(String course) throws Exception {
        // The course row opens its course menu, and the two-second wait lets that menu load before
        // its start button is tapped.
        host.run("tap " + course, "wait 2", "tap course_menu_start_btn");
        awaitMembers();
    }

    /** Lets time pass until the member list has come (its add cell shows). */
    private void awaitMembers() throws Exception {
        // Not finding the add cell after the waits means the member list never loaded.
        assertTrue(awaitShown("grid_item_add_member"));
        // Also checks the cell belongs to the class screen and not to some other screen on top.
        assertEquals("CourseActivity", host.top().getClass().getSimpleName());
    }

    /** Lets time pass until the view shows, 15 seconds at most (the machine may be slow). */
    private boolean awaitShown(String text) throws Exception {
        // Checks before each one-second wait, so a view already shown costs no wait. After 15
        // waits a last check gives the result, so the caller's assertion fails plainly.
        for (int i = 0; i < 15 && !shown(text); i++) {
            host.run("wait 1");
        }
        return shown(text);
    }

    /** Leaves the class with back (which first closes a panel or clears a selection) and starts it again. */
    private void restartClass() throws Exception {
        // The first back may only close a panel and the second only clear a selection, so three
        // are enough to leave from either state. The loop stops as soon as the class screen is
        // gone.
        for (int i = 0; i < 3 && host.top().getClass().getSimpleName().equals("CourseActivity"); i++) {
            host.run("back", "wait 1");
        }
        // Leaving lands on the course menu, whose start button reopens the same course without
        // going through the list.
        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
        host.run("tap course_menu_start_btn");
        awaitMembers();
    }

    private boolean shown(String text) {
        try {
            // The catch turns host.find's IllegalArgumentException into false, so a missing view
            // reads as not shown instead of failing the test.
            return host.find(text) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The score on the grid tile of the member with this first name. */
    private String score(String firstName) {
        // The name view and the score view sit in the same tile, so the name's parent is the tile
        // to search.
        View tile = (View) host.find(firstName).getParent();
        return ((TextView) tile.findViewById(R.id.grid_item_score)).getText().toString();
    }

    /** The app's session token, from its cookie store. */
    private static String sessionToken() {
        String token = null;
        for (cz.msebera.android.httpclient.cookie.Cookie c : CookieStoreHolder.getCookieStore().getCookies()) {
            // Walks every cookie and keeps the value of the last one named tinfo. The result is
            // null if there is none.
            token = "tinfo".equals(c.getName()) ? c.getValue() : token;
        }
        return token;
    }

    @Test
    public void loadShowsTheMembersWithScoresCountedFromTheBaseDate() throws Exception {
        startClass("Class 3-1");

        assertEquals("Class 3-1", text("header_coursename"));
        assertEquals("2", score("Liam"));
        assertEquals("1", score("Olivia"));
        assertEquals("-1", score("Noah"));
        // Ava's only card was given before the course's base date.
        assertEquals("0", score("Ava"));
        assertTrue(shown("Add student"));
    }

    @Test
    public void tapsSeatGroupsAndPinchSelectStudentsAndBackClears() throws Exception {
        startClass("Class 3-1");

        host.run("tap Liam", "tap Olivia");
        assertEquals("2 students selected", text("course_top_menu_count_text"));
        // A second tap on Liam unselects him, so the count goes from 2 to 1.
        host.run("tap Liam");
        assertEquals("1 students selected", text("course_top_menu_count_text"));
        // With a selection on, back clears it instead of leaving, which hides the count bar.
        host.run("back");
        assertFalse(shown("course_top_menu_count_text"));

        host.run("pinch gridView1");
        assertEquals("All students selected", text("course_top_menu_count_text"));
        // Back clears the pinch selection. In the seating chart, a tap on the seat group header
        // selects the whole group, here the whole class.
        host.run("back", "tap change_view_mode", "tap seat_group_id");
        assertEquals("All students selected", text("course_top_menu_count_text"));
    }

    @Test
    public void cardFromThePanelWithMemoBecomesTheDefaultAndUndoTakesItBack() throws Exception {
        startClass("Class 3-1");

        // The memo is typed before the card is tapped, because tapping a card in the panel gives
        // it at once.
        host.run("tap Liam", "tap course_top_menu_good_btn", "wait 1",
                "type good_bad_comment_text Helped", "tap Helping others", "wait 2");
        // Liam had 2, plus this card makes 3.
        assertEquals("3", score("Liam"));

        // The default card from the bottom bar, then undo within its window.
        host.run("tap Olivia");
        // The last card given is offered in the bottom bar as the default for the next selection.
        assertEquals("Helping others", text("course_bottom_menu_feedback_text"));
        host.run("tap course_bottom_menu_apply_btn", "wait 1");
        // Olivia's 1 plus the default card makes 2.
        assertEquals("2", score("Olivia"));
        // The three-second wait gives the undo's realtime reload time to arrive.
        host.run("tap course_undo_btn", "wait 3");
        // The undo's realtime event reloads the class.
        assertEquals("1", score("Olivia"));

        // After re-entering, Liam keeps 3 and Olivia is back at 1, so the server took the undo and
        // not only the screen.
        restartClass();
        assertEquals("3", score("Liam"));
        assertEquals("1", score("Olivia"));
    }

    @Test
    public void severalCardsGoToEachSelectedStudentInOneGive() throws Exception {
        startClass("Class 3-1");

        // Multiple-select mode lets one card be picked more than once. Three picks give three
        // cards to each of the two selected students.
        host.run("tap Noah", "tap Ava", "tap course_top_menu_good_btn", "wait 1", "tap good_bad_select_multiple",
                "tap Helping others", "tap Helping others", "tap Hard work");
        // The header counts the picks against a limit of 10.
        assertEquals("Good ( 3 / 10 )", text("good_bad_header_title"));
        host.run("tap good_bad_apply_btn", "wait 2");
        // Noah goes from -1 to 2 and Ava from 0 to 3, each gaining the same three cards.
        assertEquals("2", score("Noah"));
        assertEquals("3", score("Ava"));

        restartClass();
        assertEquals("2", score("Noah"));
        assertEquals("3", score("Ava"));
    }

    @Test
    public void newCardFromACategoryJoinsThePanel() throws Exception {
        startClass("Class 3-1");

        // Add card asks for a category (Heart) first, then the card's name.
        host.run("tap Liam", "tap course_top_menu_good_btn", "wait 1", "tap Add card", "wait 1", "tap Heart", "wait 1",
                "type input_text_dialog_text Kindness", "tap input_text_dialog_submit", "wait 1");
        // The new card shows only after the server answers, hence the polling wait.
        assertTrue(awaitShown("Kindness"));

        restartClass();
        host.run("tap Liam", "tap course_top_menu_good_btn", "wait 1");
        assertTrue(shown("Kindness"));
    }

    @Test
    public void addedStudentShowsInTheGridAndTheSeatingChart() throws Exception {
        startClass("Class 3-1");

        host.run("tap Add student", "wait 1", "type input_text_dialog_text Zoe", "tap input_text_dialog_submit", "wait 1");
        assertTrue(awaitShown("Zoe"));
        host.run("tap change_view_mode");
        // The view found for Zoe after the switch must carry the first_name id.
        assertTrue(host.find("Zoe").getId() == R.id.first_name);
    }

    @Test
    public void photoFromTheGalleryIsUploadedForTheSelectedStudent() throws Exception {
        File picture = File.createTempFile("photo", ".png");
        // A real 120×120 PNG is written, so the picked file is an image that can be decoded and
        // uploaded.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        startClass("Science Club");

        host.run("tap Ethan");
        assertEquals("Add photo", text("course_top_menu_photo_text"));
        // grant answers the photo permission prompt, pick hands the file back as the gallery's
        // result, and the final wait covers the upload.
        host.run("tap course_top_menu_photo_btn", "wait 1", "grant", "wait 1", "tap gallery_btn", "wait 1",
                "pick " + picture.getAbsolutePath(), "wait 3");

        restartClass();
        host.run("wait 2", "tap Ethan");
        // The label reads Delete photo only when the reloaded member has a photo on the server.
        assertEquals("Delete photo", text("course_top_menu_photo_text"));
    }

    @Test
    public void viewSwitchShowsTheSeatingChartAndBack() throws Exception {
        startClass("Class 3-1");

        host.run("tap change_view_mode");
        // The seat group header shows the course name.
        assertEquals("Class 3-1", text("seat_group_id"));
        assertFalse(shown("gridView1"));
        host.run("tap change_view_mode");
        assertTrue(shown("gridView1"));
        assertFalse(shown("seat_group_id"));

        // A student added on another device shows after a pull on the grid.
        HttpURLConnection add = (HttpURLConnection) new URL(AppConstants.apiBaseUrl + "/member/create").openConnection();
        // The app's own session cookie makes the server take the request as this teacher, like a
        // second device signed in to the same account.
        add.setRequestProperty("Cookie", "tinfo=" + sessionToken());
        // setDoOutput makes the connection send the form as a POST.
        add.setDoOutput(true);
        add.getOutputStream().write("cid=101&name=Mia".getBytes("UTF-8"));
        // Reading the response sends the request and waits for the server to finish.
        add.getInputStream().close();
        // Mia must not appear on her own before the pull.
        assertFalse(shown("Mia"));
        // A downward drag of 900 on the grid is the pull that refreshes the members.
        host.run("drag gridView1 0 900");
        assertTrue(awaitShown("Mia"));
    }

    @Test
    public void backLeavesForTheCourseMenuAndAnEndedSessionForTheIntro() throws Exception {
        startClass("Class 3-1");
        // The header's back icon leaves the class in one tap, unlike the system back.
        host.run("tap course_header_back_icon", "wait 1");
        assertEquals("SelectCourseActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("course_menu_start_btn"));

        host.run("tap course_menu_start_btn");
        awaitMembers();
        // The session ends elsewhere (logged out on another device); the next request finds it gone.
        String token = sessionToken();
        HttpURLConnection logout = (HttpURLConnection) new URL(AppConstants.apiBaseUrl + "/auth/logout").openConnection();
        logout.setRequestProperty("Cookie", "tinfo=" + token);
        // The 200 confirms the session is gone on the server before the app makes its next
        // request.
        assertEquals(200, logout.getResponseCode());
        // Giving a card is the next request, and its failed session sends the app back to the
        // intro.
        host.run("tap Liam", "tap course_top_menu_good_btn", "wait 1", "tap Helping others", "wait 3");

        assertEquals("LoginActivity", host.top().getClass().getSimpleName());
        assertTrue(shown("goLoginBtn"));
    }
}
