/*
 * Drives the course list and the screens opened from it through PhoneHost. Each test boots the
 * host, gives the device a push token, logs in and checks it landed on the list, then shuts the
 * host down afterward. Steps are text commands to host.command. Results are read from views, from
 * Robolectric's toast and download shadows, from host.opened (an intent the app started), or from
 * the server itself through get with a session cookie. reload goes to the account page and back,
 * because the return reloads the list. A check after reload sees the server's state, not what the
 * screen kept. titles gathers the shown row titles in view order.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.session.SessionHolder;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The course list's jobs, from the launcher through the web login on the backend stand-in, as a
 * person does them.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListJobTest {
    private final PhoneHost host = new PhoneHost();

    @Before
    public void logIn() throws Exception {
        host.boot();
        // The phone's messaging service has a token, so the side menu offers the push settings.
        host.command("token token-1");
        host.logIn();
        // Every test starts from the course list.
        assertEquals("SelectCourseActivity", screen());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private String screen() {
        // The simple class name of the top activity names the screen.
        return host.top().getClass().getSimpleName();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private boolean shown(int id) {
        // findViewById gives null for an id missing from the layout, so this throws rather than
        // returning false. isShown is false when the view or any ancestor is hidden.
        return host.top().findViewById(id).isShown();
    }

    /** Back from the account page: the list loads again from the server. */
    private void reload() throws Exception {
        // The side menu's account button opens the account page.
        host.command("menu");
        host.command("tap account_btn");
        host.command("back");
        // Gives the list's reload from the server time to arrive.
        host.command("wait 2");
    }

    /** What the server answers a GET of this path with this session. */
    private static JSONObject get(String path, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.apiBaseUrl + path).openConnection();
        // Only the session cookie is sent, and with no output the request is a GET.
        connection.setRequestProperty("Cookie", "tinfo=" + session);
        try (InputStream in = connection.getInputStream()) {
            // With the \A delimiter the Scanner's single token is the whole body. An empty body
            // throws NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The titles of the list's rows, top to bottom; the add-course row has none. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        collect(host.find("course_list_view"), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // Only shown title views count, so hidden rows add nothing. The trailing "" the tests
        // expect comes from the add row's title view, shown with no text.
        if (view.getId() == R.id.course_item_btn_text && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, which for the list is top to
            // bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void theListShowsTeacherCoursesInOrderBadgesAndTheAddEntry() {
        assertEquals("Teacher Emma Lawson", text("teacher_name_text"));
        // The order is the server's, with the add row last.
        assertEquals(Arrays.asList("Class 3-1", "Science Club", "Music", ""), titles());
        assertNotNull(host.find("Add class"));
        // Music has 2 unread thanks; one alarm is new.
        assertEquals("2", ((TextView) ((View) host.find("Music").getParent()).findViewById(R.id.course_item_new)).getText().toString());
        assertEquals("1", text("alarm_center_unread_count"));
    }

    @Test
    public void aDraggedOrderIsKeptByTheServer() throws Exception {
        // Edit mode shows each row's reorder handle and delete button.
        host.command("tap edit_course_list");
        // The first row's handle goes down onto the second row.
        int[] handle = new int[2];
        int[] row = new int[2];
        host.find("course_item_reorder").getLocationInWindow(handle);
        host.find("Science Club").getLocationInWindow(row);
        // The vertical drag distance is the second row's top, minus the handle's top, plus half
        // that row's height, which drops the handle mid-row. For example, a handle at 200 and a
        // row at 320 with height 100 give 120 + 50 = 170.
        host.command("drag course_item_reorder 0 " + (row[1] - handle[1] + host.find("Science Club").getHeight() / 2));
        host.command("wait 1");
        // Saving sends the new order to the server.
        host.command("tap save_course_list");
        // Coming back from the account page reloads the list from the server.
        host.command("menu");
        host.command("tap account_btn");
        // Confirms the account page really opened, so back returns to the list and reloads it.
        assertEquals("WebViewActivity", screen());
        host.command("back");
        host.command("wait 2");

        // The first two rows are swapped after the reload, so the server kept the drag.
        assertEquals(Arrays.asList("Science Club", "Class 3-1", "Music", ""), titles());
    }

    @Test
    public void theAccountPageAsksForTheSiteSignInAndItsMailLinkOpensAMailApp() throws Exception {
        host.command("menu");
        host.command("tap account_btn");
        host.command("page");
        host.command("type id teacher@example.com");
        host.command("type pw class1234");
        // Signing in on the site's form shows the profile page.
        host.command("tap ok");
        // The profile form carries the teacher's name only after sign-in.
        assertTrue(host.pageHtml.contains("<input name=\"name\" value=\"Emma Lawson\">"));
        // The password typed on the page ends up in the app's preferences.
        assertEquals("class1234", host.top().getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getString(AppConstants.authPasswordKey, ""));

        host.command("link Contact us");
        // The app starts a chooser, and the mail intent is the one wrapped in its EXTRA_INTENT.
        Intent mail = host.opened.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI, the scheme-specific part is the address.
        assertEquals("help@example.com", mail.getData().getSchemeSpecificPart());
        host.command("back");
        // Back from the web page returns to the list.
        assertEquals("SelectCourseActivity", screen());
    }

    @Test
    public void aConfirmedDeleteHidesTheCourse() throws Exception {
        host.command("tap edit_course_list");
        // The first delete button found is the first row's, Class 3-1.
        host.command("tap course_item_delete");
        assertNotNull(host.find("Are you sure you want to delete this?"));
        host.command("tap OK");
        host.command("wait 2");

        assertEquals(Arrays.asList("Science Club", "Music", ""), titles());
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());

        // A co-teacher's delete hides a shared class from the co-teacher's list only.
        host.command("tap course_item_delete:2");
        host.command("tap OK");
        host.command("wait 2");
        assertEquals(Arrays.asList("Science Club", ""), titles());
        HttpURLConnection login = (HttpURLConnection) new URL(AppConstants.apiBaseUrl + "/auth/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("email=olivia%40example.com&password=music5678".getBytes("UTF-8"));
        // Reading the header sends the POST. Splitting "tinfo=abc; Path=/" on = and ; gives tinfo,
        // abc, Path and /, so index 1 is the session value.
        String owner = login.getHeaderField("Set-Cookie").split("[=;]")[1];
        // Music's owner still sees it, so the co-teacher's delete only hid it.
        assertTrue(get("/teacher/course", owner).getJSONArray("courses").toString().contains("\"Music\""));
    }

    @Test
    public void theCourseMenuShowsBadgesAndWarnsANonOwner() throws Exception {
        host.command("tap Music");
        host.command("wait 1");
        assertEquals("Music", text("course_menu_coursename"));
        // The menu's badge shows Music's 2 unread thanks, like the list row.
        assertEquals("2", text("course_menu_home_wow_unread_count"));

        host.command("tap course_menu_setting_btn");
        // Music belongs to another teacher, so its settings are refused with this dialog.
        assertNotNull(host.find("You do not have permission for this class."));
        host.command("tap OK");
        host.command("tap course_menu_header_back_btn");
        host.command("wait 1");
        // After the warning, the list still has all four rows, counting the add row.
        assertEquals(4, titles().size());
    }

    @Test
    public void startClassOpensTheClassScreenOfThatCourse() throws Exception {
        host.command("tap Science Club");
        host.command("wait 1");
        host.command("tap course_menu_start_btn");
        host.command("wait 1");

        assertEquals("CourseActivity", screen());
        // The class screen gets the course id as a string extra, 102 for Science Club.
        assertEquals("102", host.top().getIntent().getStringExtra("cid"));
    }

    @Test
    public void aCourseMadeOnTheWebPageOpens() throws Exception {
        host.command("tap Add class");
        assertEquals("AddCourseActivity", screen());
        host.command("page");
        host.command("fill title Art");
        // The web page's form is filled and submitted like a person would.
        host.command("submit");
        host.command("wait 1");

        // A course made on the page opens straight in the class screen, with its title passed
        // along.
        assertEquals("CourseActivity", screen());
        assertEquals("Art", host.top().getIntent().getStringExtra("title"));
    }

    @Test
    public void theEditPageRenamesAndArchives() throws Exception {
        host.command("tap Class 3-1");
        host.command("wait 1");
        host.command("tap course_menu_setting_btn");
        host.command("page");
        host.command("fill title Class 3-2");
        host.command("submit");
        host.command("wait 1");
        host.command("tap course_menu_header_back_btn");
        host.command("wait 1");
        // The rename shows in place, with the list order unchanged.
        assertEquals(Arrays.asList("Class 3-2", "Science Club", "Music", ""), titles());

        host.command("tap Science Club");
        host.command("wait 1");
        host.command("tap course_menu_setting_btn");
        host.command("page");
        host.command("fill archive Y");
        host.command("submit");
        host.command("wait 2");
        assertTrue(host.find("course_list_view").isShown());
        // The archived course leaves the list.
        assertFalse(titles().contains("Science Club"));
        // This assertion also passes when no toast was shown at all.
        assertNotEquals("A service error occurred. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheIntro() throws Exception {
        // The token is kept so the server can be asked about it after logout.
        String session = SessionHolder.getToken();
        host.command("menu");
        host.command("tap app_close_btn");
        host.command("tap Log out");
        host.command("wait 2");

        assertEquals("LoginActivity", screen());
        assertNotNull(host.find("goLoginBtn"));
        // The server no longer accepts the old token, so logout ended the session there, not only
        // in the app.
        assertEquals("FAILURE_AUTH", get("/teacher", session).getString("result"));
    }

    @Test
    public void aTappedAlarmOpensItsPageAndIsNoLongerNew() throws Exception {
        host.command("tap alarm_center_icon");
        host.command("wait 1");
        // The alarm is tapped by its own text.
        host.command("tap New: share class news with parents from the notice board.");
        host.command("wait 1");
        // The alarm's page is opened as an intent whose URI ends at that notice.
        assertTrue(host.opened.getDataString().endsWith("/notice/2"));
        host.command("tap alarm_center_close");
        // Reloads so the unread count comes again from the server.
        reload();

        assertTrue(shown(R.id.alarm_center_icon));
        // The only new alarm has been read, so the unread badge is hidden while the icon stays.
        assertFalse(shown(R.id.alarm_center_unread_count));
    }

    @Test
    public void withoutABannerForThePhonesLanguageTheShareLineSendsTheTeachersNameAndLink() throws Exception {
        host.command("language fr");
        try {
            // The finally block restores the language even if reload fails. The list was already
            // loaded in French, so the share line stays for the tap below.
            reload();
        } finally {
            // Robolectric's own default, for the tests after this one.
            host.command("language en-US");
        }
        host.command("tap select_course_banner_text");

        assertEquals(Intent.ACTION_CHOOSER, host.opened.getAction());
        Intent send = host.opened.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the message so a failing check shows what was sent.
        assertTrue(text, text.startsWith("Teacher Emma Lawson uses this app"));
        assertTrue(text, text.endsWith(AppConstants.apiBaseUrl + "/join"));
    }

    @Test
    public void theLayerOpensItsLinkAndOnceClosedStaysClosed() throws Exception {
        host.command("tap select_course_layer_banner_text");
        assertTrue(host.opened.getDataString().endsWith("/guide"));
        host.command("tap select_course_layer_banner_close");
        host.command("wait 1");
        // Closing hides the layer at once.
        assertFalse(shown(R.id.select_course_layer_banner));
        reload();

        // The layer stays closed after a reload, so closing it is remembered.
        assertFalse(shown(R.id.select_course_layer_banner));
    }

    @Test
    public void aBannerForThePhonesLanguageReplacesTheShareLineAndOpensItsLink() throws Exception {
        // With an English banner, the plain share line is hidden.
        assertFalse(shown(R.id.select_course_banner_text));
        host.command("tap select_course_banner");

        // One of the two English banners, picked by weight.
        assertTrue(host.opened.getDataString(), host.opened.getDataString().matches(".*/(guide|join)"));
    }

    @Test
    public void theGuideIsDownloadedWithStorageAccessAndOpensWhenDone() throws Exception {
        host.command("tap download_guide");
        // Grants the storage permission the download asks for.
        host.command("grant");
        host.command("wait 1");
        // Opens are counted before the download starts, so only the open it causes is counted.
        int opens = host.opens;
        host.command("tap OK");
        host.command("wait 2");
        DownloadManager downloads = (DownloadManager) host.top().getSystemService(Context.DOWNLOAD_SERVICE);
        // The first download request's URI must be the English guide PDF under the guide site.
        assertEquals(AppConstants.guideBaseUrl + "/assets/lang/en/img/tutorial/teacherapp_guide.pdf",
                ((ShadowDownloadManager.ShadowRequest) Shadow.extract(Shadows.shadowOf(downloads).getRequest(1))).getUri().toString());

        // On completion the app opens the file, once; a second tap opens the downloaded copy at once.
        assertEquals(opens + 1, host.opens);
        assertEquals(Intent.ACTION_VIEW, host.opened.getAction());
        assertEquals("application/pdf", host.opened.getType());
        // The file is handed to the viewer through the app's content provider, under the external
        // Download folder.
        assertEquals("content://com.veltetor.teacher.provider/external/Download/teacherapp_guide.pdf", host.opened.getDataString());
        // Clearing opened proves the next check sees a new open.
        host.opened = null;
        host.command("tap download_guide");
        host.command("wait 1");
        // The second tap opens the stored copy with no new download.
        assertEquals("content://com.veltetor.teacher.provider/external/Download/teacherapp_guide.pdf", host.opened.getDataString());
    }

    @Test
    public void withoutStorageAccessTheGuideIsNotDownloaded() throws Exception {
        host.command("tap download_guide");
        // Denying leads to a screen that offers Close and Settings.
        host.command("deny");
        host.command("wait 1");
        host.command("tap Close");
        host.command("wait 1");

        assertEquals("SelectCourseActivity", screen());
        // Closing that screen leaves the list and explains with a toast why nothing was
        // downloaded.
        assertEquals("Files cannot be downloaded without storage access.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceClosesTheAppAfterTheRatePrompt() throws Exception {
        // The reference is kept so the activity can be checked after it starts finishing.
        Activity list = host.top();
        host.command("back");
        assertEquals("Press back again to close the app.", ShadowToast.getTextOfLatestToast());
        // The first back only warns and keeps the list open.
        assertFalse(list.isFinishing());
        host.command("back");
        host.command("wait 2");

        assertTrue(list.isFinishing());
    }

    @Test
    public void pushSettingsAreSavedOnTheServerAndShownOnTheNextOpen() throws Exception {
        host.command("menu");
        host.command("tap push_setting_btn");
        host.command("wait 1");
        host.command("tap sound_off_btn");
        host.command("wait 1");
        // The server now stores sound as N.
        assertEquals("N", get("/teacher/push", SessionHolder.getToken()).getString("has_sound"));
        host.command("tap close_btn");
        host.command("menu");
        host.command("tap push_setting_btn");
        host.command("wait 1");

        // On reopening, sound_off shows the active border, so the screen reads the saved choice
        // back.
        assertEquals(R.drawable.yellow_border_box_active,
                Shadows.shadowOf(host.find("sound_off_btn").getBackground()).getCreatedFromResId());
    }

    @Test
    public void theDeniedPermissionScreenSendsToTheAppsSettings() throws Exception {
        host.command("tap download_guide");
        host.command("deny");
        host.command("wait 1");
        host.command("tap Settings");

        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.opened.getAction());
        // The settings intent targets this app's package.
        assertEquals("package:com.veltetor.teacher", host.opened.getDataString());
    }

    @Test
    public void theLicencesOpenInTheTextViewer() throws Exception {
        host.command("menu");
        host.command("tap open_source_license_btn");

        assertEquals("TextViewerActivity", screen());
        assertEquals("Open source licenses", text("title_view"));
        assertTrue(text("content_view").contains("Glide"));
    }
}
