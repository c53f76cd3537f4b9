/*
 * Sends push messages through host commands and checks the notification each one posts, the intent
 * its tap carries and the screen that tap leads to, with the app in front, under another screen,
 * or closed. Notifications are read from Robolectric's shadow of the NotificationManager. The last
 * test feeds a token before login, sends a PushRequest itself and pumps the main looper until the
 * reply arrives. It then turns pushes off in the side menu and checks that a further push posts
 * nothing.
 */
package com.veltetor.teacher.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.veltetor.teacher.api.PushRequest;
import com.veltetor.teacher.api.ResultCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages through the app's messaging service, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final PhoneHost host = new PhoneHost();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host.boot();
    }

    @After
    public void tearDown() {
        host.shutdown();
    }

    /**
     * Asserting the course list here means every test that logs in starts from the same screen.
     */
    private void login() throws Exception {
        host.logIn();
        assertEquals("SelectCourseActivity", screen());
    }

    private String screen() {
        return host.top().getClass().getSimpleName();
    }

    /**
     * Counts every notification posted so far in this test; tests that read get(0) or check the
     * size rely on one push having been sent.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aThanksPushIsNotifiedAndItsTapOpensTheCoursesThanksInTheRunningApp() throws Exception {
        login();
        // The extra is JSON; its target value comes back on the tap intent as the course_uid
        // extra.
        host.command("push action=view_thanks_page title=Thanks message=New_thanks type=thanks extra={\"target\":\"k3m9q\"}");

        Notification shown = notifications().get(0);
        assertEquals("Thanks", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is the message with the push type in brackets in front of it.
        assertEquals("[thanks] New_thanks", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("NOTIFY_CHANNEL_ID", shown.getChannelId());
        // The shadow returns the intent the notification would fire, so its extras can be read
        // without tapping.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("view_thanks_page", false));
        assertEquals("k3m9q", tap.getStringExtra("course_uid"));

        // Tapping the notification while the app runs leads to the thanks screen.
        host.command("notification");
        host.command("wait 2");
        assertEquals("HomeWowActivity", screen());
    }

    @Test
    public void aMessagePushTappedWhileTheNoticesAreOpenClosesThemAndOpensTheMessages() throws Exception {
        login();
        host.command("tap Class 3-1");
        host.command("wait 2");
        host.command("tap Notices");
        host.command("wait 2");
        // A reference to the notices screen is kept so the test can check afterwards that it was
        // destroyed.
        android.app.Activity notices = host.top();
        assertEquals("PublicMessageActivity", screen());

        host.command("push action=view_message_menu title=Msg message=New_request extra={\"target\":\"k3m9q\",\"request\":\"Y\"}");
        host.command("notification");
        host.command("wait 3");

        // Closed as on a phone, its receivers with it.
        assertTrue(notices.isDestroyed());
        assertEquals("PrivateMessageActivity", screen());
    }

    @Test
    public void aBoardPushTappedAfterTheAppClosedStartsItAndOpensTheBoardLink() throws Exception {
        login();
        host.command("push action=view title=Board message=New_post extra={\"course_uid\":\"k3m9q\",\"link\":\"/board/k3m9q/7\"}");
        // Two backs leave the app from the course list, so the later tap has to start it again
        // from the splash.
        host.command("back");
        host.command("back");
        host.command("wait 3");

        host.command("notification");
        // The splash again shows Google's Play services dialog first.
        host.command("back");
        host.command("wait 3");
        assertEquals("BoardViewActivity", screen());
        // The link from the push's extra reaches the board screen unchanged.
        assertEquals("/board/k3m9q/7", host.top().getIntent().getStringExtra("link"));
    }

    @Test
    public void aBoardPushWithoutItsExtraStillNotifies() throws Exception {
        login();
        // No extra at all; one notification must still be posted.
        host.command("push action=view title=Board message=New_post");
        assertEquals(1, notifications().size());
    }

    @Test
    public void aNewTokenIsSentByTheCourseListAndThePushSwitchThenStopsNotifications() throws Exception {
        // The token arrives before login, so the course list is the first screen that can send it.
        host.command("token token-from-fcm");
        login();

        // A one-element array gives the anonymous callback somewhere to write, since a captured
        // local must be effectively final.
        JSONObject[] reply = new JSONObject[1];
        new PushRequest(app, new ResultCallback() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onFailure(Throwable e, String response, String path, RequestParams requestParams) {
            }

            @Override
            public void onSuccess(JSONObject response, String path, RequestParams requestParams) {
                reply[0] = response;
            }
        }, false).send();
        // Polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each
        // time so the callback can run; if no reply arrives, reply[0] stays null and the next line
        // fails.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The reply must carry the token fed in before login.
        assertEquals("token-from-fcm", reply[0].getString("token"));

        // With a token the side menu offers the push settings; their switch turns notifications off.
        host.command("menu");
        host.command("tap push_setting_btn");
        host.command("tap push_off_btn");
        host.command("push action=launch_app title=Hi message=Hello");
        // With the switch off, the launch push posts no notification at all.
        assertTrue(notifications().isEmpty());
    }
}
