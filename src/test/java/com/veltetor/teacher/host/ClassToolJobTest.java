package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The class screen's menu, display settings, timer, random picker and live sync, from the launcher
 * through the course list's "start class", on the backend stand-in and its realtime service.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassToolJobTest {
    private final PhoneHost host = new PhoneHost();
    private String otherDeviceCookie;

    @Before
    public void setUp() throws Exception {
        host.boot();
        host.logIn();
        host.startClass();
        assertEquals("CourseActivity", top());
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    /** Lets time pass until the view is on the top screen or dialog (a busy machine answers late). */
    private void await(String key) throws Exception {
        awaitText(key, null);
    }

    /** Lets time pass until the view shows this text (any text for null), at most ten seconds. */
    private void awaitText(String key, String expected) throws Exception {
        for (int i = 0; i < 20; i++) {
            try {
                if (expected == null || expected.equals(text(key))) {
                    return;
                }
            } catch (IllegalArgumentException e) {
                // Not on the top screen yet.
            }
            host.command("wait 0.5");
        }
    }

    private String text(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    /** The score the grid shows under the student with this first name. */
    private String score(String firstName) {
        View cell = (View) host.find(firstName).getParent();
        return ((TextView) cell.findViewById(R.id.grid_item_score)).getText().toString();
    }

    /** Another device of the same teacher sends a request, with its own realtime session id; returns the reply. */
    private String otherDevice(String method, String path, String form) throws Exception {
        if (otherDeviceCookie == null) {
            HttpURLConnection login = request("POST", "/auth/login", "email=teacher%40example.com&password=class1234");
            otherDeviceCookie = login.getHeaderField("Set-Cookie").split(";")[0];
            login.getInputStream().close();
        }
        return new Scanner(request(method, path, form).getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private HttpURLConnection request(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConstants.apiBaseUrl + path + (method.equals("GET") ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        if (otherDeviceCookie != null) {
            c.setRequestProperty("Cookie", otherDeviceCookie);
        }
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    @Test
    public void menuOpensEachScreenAndDialog() throws Exception {
        String[][] rows = {{"attendance_btn", "AttendanceActivity"}, {"view_report_btn", "CourseReportActivity"},
                {"remove_history_btn", "FeedbackHistoryActivity"}};
        for (String[] row : rows) {
            host.command("menu");
            host.command("tap " + row[0]);
            host.command("wait 1");
            assertEquals(row[1], top());
            assertEquals("101", host.top().getIntent().getStringExtra("cid"));
            // That screen's own jobs are another area's: it is closed as it would close itself.
            host.top().finish();
            host.command("wait 1");
            assertEquals("CourseActivity", top());
        }
        // The header's menu button opens the same menu.
        host.command("tap course_top_menu_menu_btn");
        host.command("tap display_setting_btn");
        assertTrue(host.find("sound_on_btn").isShown());
        host.command("tap close_btn");
        host.command("menu");
        host.command("tap reset_points_btn");
        assertTrue(host.find("change_date").isShown());
    }

    @Test
    public void displaySettingsSortSaveTheProfileTypeAndCountPointsFromADay() throws Exception {
        host.command("menu");
        host.command("tap display_setting_btn");
        host.command("tap order_name_btn");
        host.command("wait 1");
        host.command("tap viewmode_photo_btn");
        host.command("wait 1");
        host.command("tap show_point_all");
        host.command("tap close_btn");
        host.command("wait 1");
        assertEquals("Ava", text("grid_item_label"));
        assertEquals("0 / -1", score("Noah"));
        assertTrue(otherDevice("GET", "/course/101", "").contains("\"profile_type\":\"PHOTO\""));

        // Points from today: the cards given before today no longer count.
        assertEquals("2 / 0", score("Liam"));
        host.command("menu");
        host.command("tap reset_points_btn");
        host.command("tap change_date");
        host.command("tap Set");
        host.command("wait 2");
        await("close_btn");
        host.command("tap close_btn");
        assertEquals("0 / 0", score("Liam"));
    }

    @Test
    public void timerCountsDownPausesStopsAndOpensTheNoiseMeter() throws Exception {
        host.command("tap timer_btn");
        host.command("tap course_timer_start");
        host.command("wait 3");
        // About 3.5 s of the looper's clock have passed; a retried request of the HTTP library
        // sleeps on that clock too, so the count may be a second or two further down.
        String running = text("course_timer_minute") + ":" + text("course_timer_second");
        assertTrue(running, running.compareTo("04:57") <= 0 && running.compareTo("04:50") >= 0);
        // A running timer keeps its panel open.
        host.command("tap course_timer_close");
        assertTrue(host.find("course_timer_minute").isShown());
        host.command("tap course_timer_pause");
        String paused = text("course_timer_minute") + ":" + text("course_timer_second");
        host.command("wait 2");
        assertEquals(paused, text("course_timer_minute") + ":" + text("course_timer_second"));
        host.command("tap course_timer_stop");
        assertEquals("05:00", text("course_timer_minute") + ":" + text("course_timer_second"));
        host.command("tap course_noisecheck_btn");
        host.command("wait 1");
        host.command("grant");
        assertEquals("NoiseActivity", top());
    }

    @Test
    public void randomPickSelectsStudentsAndTheGenderSettingNarrowsThePool() throws Exception {
        host.command("tap random_select_btn");
        host.command("wait 1");
        assertEquals("4 of 4 students not yet picked", text("random_selector_pool_info"));
        host.command("tap select_two_btn");
        host.command("wait 1");
        host.command("tap OK");
        host.command("wait 1");
        assertEquals("2 students selected", text("course_top_menu_count_text"));
        host.command("back");
        host.command("tap random_select_btn");
        assertEquals("2 of 4 students not yet picked", text("random_selector_pool_info"));
        host.command("tap random_selector_reset");
        host.command("wait 1");
        assertEquals("4 of 4 students not yet picked", text("random_selector_pool_info"));

        // One student has no gender yet: choosing boys asks for the genders first.
        host.command("tap gender_male");
        host.command("wait 1");
        host.command("tap female:4");
        host.command("wait 1");
        host.command("tap close");
        host.command("wait 1");
        host.command("tap gender_female");
        host.command("wait 1");
        assertEquals("2 of 2 students not yet picked", text("random_selector_pool_info"));
    }

    @Test
    public void anotherDevicesChangesShowOnTheClassScreen() throws Exception {
        host.command("tap random_select_btn");
        host.command("tap select_one_btn");
        host.command("wait 1");
        host.command("tap OK");
        host.command("wait 1");
        host.command("back");
        host.command("tap random_select_btn");
        assertEquals("3 of 4 students not yet picked", text("random_selector_pool_info"));
        otherDevice("POST", "/tool/101/random/reset", "session_id=other&gender=ALL");
        awaitText("random_selector_pool_info", "4 of 4 students not yet picked");
        assertEquals("4 of 4 students not yet picked", text("random_selector_pool_info"));
        host.command("tap random_selector_close");

        otherDevice("POST", "/feedback/501/assign", "members=1004&session_id=other&assign_device=MOBILE_APP");
        host.command("wait 2");
        assertEquals("1", score("Ava"));
    }

    @Test
    public void ownCardIsCountedOnceAndItsUndoReloadsTheScores() throws Exception {
        host.command("tap Liam");
        host.command("tap course_top_menu_good_btn");
        host.command("wait 1");
        host.command("tap Helping others");
        // The realtime echo of this device's own card is not added again.
        host.command("wait 2");
        assertEquals("3", score("Liam"));
        host.command("tap course_undo_btn");
        host.command("wait 2");
        assertEquals("2", score("Liam"));
    }
}
