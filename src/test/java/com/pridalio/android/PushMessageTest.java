/*
 * Exercises the bundled push SDK under Robolectric. A push data map is parsed into a
 * ToastPushMessage with a rich part, round-tripped through a Parcel and dispatched to a registered
 * receive listener. Messages without title or body are expected to land as analytics events in a
 * file-backed queue that is reopened and read in order. A cleared queue file must stay empty on
 * reopen, and the user id setter is checked against the push preferences.
 */
package com.pridalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.pridalio.android.push.analytics.queue.Converter;
import com.pridalio.android.push.analytics.queue.ObjectQueue;
import com.pridalio.android.push.analytics.queue.QueueFile;
import com.pridalio.android.push.listener.PushListener$Type;
import com.pridalio.android.push.listener.PushListenerRegistry;
import com.pridalio.android.push.listener.ReceiveMessageListener;
import com.pridalio.android.push.message.ButtonInfo$ButtonType;
import com.pridalio.android.push.message.RichMessage;
import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.push.storage.PushPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bundled push SDK: message parsing, listener dispatch, preferences and the analytics queue. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The Robolectric application context; the queue tests put their files under its files
     * directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Maps queue entries to and from UTF-8 bytes so an ObjectQueue<String> can hold each event's
     * JSON text; the two methods must be inverses for peek to return what was stored.
     */
    private static final Converter<String> TEXT = new Converter<String>() {
        @Override
        public String deserialize(byte[] bytes) {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public byte[] serialize(String value) {
            return value.getBytes(StandardCharsets.UTF_8);
        }
    };

    @Test
    public void aPushDataMapBecomesAStyledRichMessageThatTheListenerReceives() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("messageId", "m1");
        extras.put("badge", "3");
        // Style and rich content arrive as JSON text inside string extras, the shape of real push
        // data.
        extras.put("style", "{useHtmlStyle: true}");
        // The second button has an unknown type; the assertions below expect it to be dropped,
        // leaving only the OPEN_URL button.
        extras.put("richMessage", "{group: {key: 'news', description: 'News'}, media: {mediaType: 'IMAGE',"
                + " source: 'http://127.0.0.1/a.png', expandable: true}, buttons: [{buttonType: 'OPEN_URL', name: 'Open',"
                + " link: 'http://127.0.0.1/'}, {buttonType: 'NOPE'}]}");
        ToastPushMessage message = new ToastPushMessage(context, "fcm", "<b>Hello</b>", "Body", extras);

        // With useHtmlStyle set, the title is expected as styled text, so its plain string loses
        // the bold tags; the badge string "3" is expected parsed to the int 3.
        assertEquals("Hello", message.getTitle().toString());
        assertEquals(3, message.getBadgeNumber());
        RichMessage rich = message.getRichMessage();
        assertEquals("news", rich.getGroup().getKey());
        assertEquals(1, rich.getButtons().size());
        assertEquals(ButtonInfo$ButtonType.OPEN_URL, rich.getButtons().get(0).getButtonType());

        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; without it CREATOR would start reading
        // at the end of the written data.
        parcel.setDataPosition(0);
        ToastPushMessage copy = ToastPushMessage.CREATOR.createFromParcel(parcel);
        assertEquals("http://127.0.0.1/a.png", copy.getRichMessage().getMedia().getSource());

        List<ToastPushMessage> received = new ArrayList<>();
        PushListenerRegistry.getInstance().setListener(PushListener$Type.RECEIVE_MESSAGE,
                (ReceiveMessageListener) (m, foreground) -> received.add(m));
        // Dispatch is expected to reach the listener through the main looper, so the looper is
        // idled before the list is checked; assertSame shows the same instance is handed over, not
        // a copy.
        PushListenerRegistry.getInstance().notifyMessageReceived(message, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(message, received.get(0));
    }

    @Test
    public void emptyMessagesAreQueuedAsAnalyticsEventsThatSurviveAReopenInOrder() throws Exception {
        Map<String, String> first = new HashMap<>();
        first.put("messageId", "first");
        // Only constructing a message with null title and body happens here; the test expects each
        // construction to append one event to the analytics queue file, with no explicit send.
        new ToastPushMessage(context, "fcm", null, null, first);
        Map<String, String> second = new HashMap<>();
        second.put("messageId", "second");
        new ToastPushMessage(context, "fcm", null, null, second);

        // A new QueueFile on the SDK's file name reads what the constructors above wrote, as a
        // reopen after a restart would.
        QueueFile file = new QueueFile(new File(context.getFilesDir(), "com.pridalio.push.analytics.queue"), 64 * 1024, true);
        ObjectQueue<String> queue = new ObjectQueue<>(file, TEXT);
        assertEquals(2, queue.size());
        // peek reads the head without removing it, so remove is needed to reach the second event
        // and show first-in, first-out order.
        JSONObject event = new JSONObject(queue.peek());
        assertEquals("NOTIFICATION", event.getString("logType"));
        assertTrue(event.getJSONObject("_data").getString("receivedData").contains("first"));
        queue.remove();
        assertTrue(new JSONObject(queue.peek()).getJSONObject("_data").getString("receivedData").contains("second"));
    }

    @Test
    public void aClearedQueueStaysEmptyAfterAReopen() throws Exception {
        File path = new File(context.getFilesDir(), "events");
        ObjectQueue<String> queue = new ObjectQueue<>(new QueueFile(path, 1024, false), TEXT);
        // Two entries go in through one QueueFile, then a second QueueFile over the same path
        // clears it; a third instance must then read size 0 from the file itself.
        queue.offer("a");
        queue.offer("b");
        QueueFile file = new QueueFile(path, 1024, false);
        file.open();
        file.clear();
        file.close();

        assertEquals(0, new ObjectQueue<>(new QueueFile(path, 1024, false), TEXT).size());
    }

    @Test
    public void theAppsUserIdIsKeptInThePushPreferences() {
        // Setting an id is expected to reach PushPreferences, and setting null to clear it rather
        // than store anything.
        PushUser.setUserId("teacher-1");
        assertEquals("teacher-1", PushPreferences.getInstance(context).getUserId());
        PushUser.setUserId(null);
        assertNull(PushPreferences.getInstance(context).getUserId());
    }
}
