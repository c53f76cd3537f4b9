package com.pridalio.android.push.analytics;

import android.content.Context;

import com.pridalio.android.push.PushLogger;
import com.pridalio.android.push.analytics.queue.BlockingObjectQueue;
import com.pridalio.android.push.analytics.queue.Converter;
import com.pridalio.android.push.analytics.queue.ObjectQueue;
import com.pridalio.android.push.analytics.queue.QueueFile;
import com.pridalio.android.util.JsonConverter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records push analytics events in a persistent queue file, where they wait for the sender. Each
 * event is a log record (logType, body, createTime) whose data map sits under "_data", so it is
 * merged into the record when sent.
 */
public final class AnalyticsLogger {

    private static final String TAG = AnalyticsLogger.class.getSimpleName();

    private static final String QUEUE_FILE_NAME = "com.pridalio.push.analytics.queue";

    /**
     * 64 KB ring; when it is full the oldest events are overwritten.
     */
    private static final int QUEUE_FILE_LENGTH = 64 * 1024;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static ObjectQueue<Map<String, Object>> queue;

    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String category, String message, Map<String, Object> data) {
        Map<String, Object> event = new HashMap<>();
        event.put("logType", category);
        event.put("body", message);
        event.put("createTime", System.currentTimeMillis());
        if (data != null) {
            event.put("_data", data);
        }

        ObjectQueue<Map<String, Object>> eventQueue = getQueue(context);
        if (eventQueue == null || !eventQueue.offer(event)) {
            PushLogger.warn(TAG, "Failed to log the " + category + " event: " + message);
        }
    }

    /**
     * The queue file is opened once per process, in the app's files directory.
     */
    private static synchronized ObjectQueue<Map<String, Object>> getQueue(Context context) {
        if (queue == null) {
            File file = new File(context.getApplicationContext().getFilesDir(), QUEUE_FILE_NAME);
            try {
                queue = new BlockingObjectQueue<>(new QueueFile(file, QUEUE_FILE_LENGTH, true), new EventConverter());
            } catch (IOException e) {
                PushLogger.error(TAG, "Failed to open the analytics queue", e);
            }
        }
        return queue;
    }

    /**
     * Stores an event as UTF-8 JSON text.
     */
    private static final class EventConverter implements Converter<Map<String, Object>> {
        @Override
        public Map<String, Object> deserialize(byte[] bytes) throws IOException {
            try {
                return new JsonConverter(new JSONObject(new String(bytes, UTF_8))).toMap();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        @Override
        public byte[] serialize(Map<String, Object> value) {
            return new JsonConverter(value).toJson().toString().getBytes(UTF_8);
        }
    }
}
