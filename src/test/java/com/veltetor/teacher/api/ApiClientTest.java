/*
 * Fires five GETs through ApiClient's shared client without waiting between them, as the course
 * list does, against a local backend. It pumps the main looper until all have called back, then
 * checks through reflection that the client's shared HTTP context holds no connection afterwards.
 */
package com.veltetor.teacher.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.protocol.ExecutionContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import stub.backend.BackendServer;

/** The shared GET client, with GETs at once as the course list sends them. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void getsAtOnceLeaveNoConnectionInTheSharedContext() throws Exception {
        // The backend is stopped in finally so a failed wait does not leave it running.
        BackendServer backend = BackendServer.start();
        AtomicInteger answered = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        try {
            // The course list's paths; each request is sent before any reply arrives, so they
            // overlap.
            for (String path : new String[] {"/teacher", "/teacher/course", "/teacher/push", "/promotion/get", "/teacher/alarm_center/status"}) {
                ApiClient.get(backend.getBaseUrl() + path, new RequestParams(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        answered.incrementAndGet();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        failed.incrementAndGet();
                    }
                });
            }
            // Callbacks are posted to the main looper, so it is idled for up to 500 rounds of 20
            // ms (about 10 s) until all five have either answered or failed.
            for (int i = 0; i < 500 && answered.get() + failed.get() < 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            backend.stop();
        }

        // Checking answered rather than the sum means any failed request fails the test.
        assertEquals(5, answered.get());
        // A connection left in the context the requests share is what a concurrent request would
        // pick up after its owner released it.
        Field field = ApiClient.class.getDeclaredField("client");
        // client is a private static field, so setAccessible is needed and get takes null for the
        // instance.
        field.setAccessible(true);
        assertNull(((AsyncHttpClient) field.get(null)).getHttpContext().getAttribute(ExecutionContext.HTTP_CONNECTION));
    }
}
