/*
 * Runs the login, session and failure paths of the API requests against a local backend with a
 * seeded teacher account. Each test points both base URLs at the backend and clears the shared
 * cookie store first, so no session carries over between tests. Requests report through
 * ResultCallback, which the Reply helper captures while pumping the main looper; tests then assert
 * on the success response or on the failure text built from the path.
 */
package com.veltetor.teacher.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.veltetor.teacher.util.AppConstants;

import cz.msebera.android.httpclient.cookie.Cookie;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * LoginRequest and the session gate, against the stand-in backend (seed teacher
 * teacher@example.com / class1234).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        // Both the live and the dev base URL point at the backend, so requests reach it whichever
        // of the two they use.
        AppConstants.apiBaseUrl = backend.getBaseUrl();
        AppConstants.devApiBaseUrl = backend.getBaseUrl();
        context = RuntimeEnvironment.getApplication();
        // Clearing the store removes any tinfo session from an earlier test; the refused-request
        // test depends on starting without one.
        CookieStoreHolder.getCookieStore().clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loginWithRightPasswordStoresSessionCookie() throws Exception {
        // The response echoes the request path as referer, and its result string tells success
        // apart from the two failure kinds checked below.
        JSONObject response = login("teacher@example.com", "class1234");

        assertEquals("/auth/login", response.getString("referer"));
        assertEquals("SUCCESS", response.getString("result"));
        assertEquals("Emma Lawson", response.getString("teacher_name"));
        String token = null;
        // The session is read straight from the shared store by cookie name, the same tinfo cookie
        // SessionHolder looks up; if there were several, the last match would win.
        for (Cookie cookie : CookieStoreHolder.getCookieStore().getCookies()) {
            if ("tinfo".equals(cookie.getName())) {
                token = cookie.getValue();
            }
        }
        assertNotNull(token);
        assertFalse(token.isEmpty());
    }

    @Test
    public void loginWithWrongPasswordIsMismatch() throws Exception {
        assertEquals("FAILURE_MISMATCH", login("teacher@example.com", "wrong").getString("result"));
    }

    @Test
    public void loginWithUnknownEmailIsNotExists() throws Exception {
        assertEquals("FAILURE_NOT_EXISTS", login("nobody@example.com", "class1234").getString("result"));
    }

    @Test
    public void requestWithoutSessionIsRefused() throws Exception {
        Reply reply = new Reply();
        // With the store cleared in setUp there is no session cookie, so the backend is expected
        // to answer FAILURE_AUTH through onSuccess, not onFailure.
        new TeacherHomeRequest(context, reply, false).send();

        JSONObject response = reply.await();
        assertEquals("/teacher", response.getString("referer"));
        assertEquals("FAILURE_AUTH", response.getString("result"));
    }

    @Test
    public void unreachableServerEndsInOnFailure() throws Exception {
        // Nothing listens on port 1 of this machine: the connection is refused.
        AppConstants.devApiBaseUrl = AppConstants.apiBaseUrl = "http://127.0.0.1:1";
        Reply reply = new Reply();
        new LogoutRequest(context, reply, false).send();

        // A refused connection reaches onFailure, whose text begins with the request path.
        assertTrue(reply.awaitFailure().startsWith("/auth/logout: "));
    }

    /**
     * Fills in the credentials, sends, and returns the success response; the test fails if
     * onFailure is called or no reply comes in time.
     */
    private JSONObject login(String email, String password) throws Exception {
        Reply reply = new Reply();
        LoginRequest request = new LoginRequest(context, reply, false);
        request.setEmail(email);
        request.setPassword(password);
        request.send();
        return reply.await();
    }

    /** Collects the callback; await idles the main looper (callbacks arrive there) for up to 10 s. */
    private static class Reply implements ResultCallback {
        private JSONObject response;
        private String failure;

        /**
         * Fails on any failure callback first, then on a missing response, whose message names the
         * timeout.
         */
        JSONObject await() throws InterruptedException {
            waitForCallback();
            assertNull(failure);
            assertNotNull("no reply within 10 s", response);
            return response;
        }

        String awaitFailure() throws InterruptedException {
            waitForCallback();
            assertNotNull("no failure within 10 s", failure);
            return failure;
        }

        private void waitForCallback() throws InterruptedException {
            // Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s, ending
            // early once either callback has stored its result.
            for (int i = 0; i < 500 && response == null && failure == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onFailure(Throwable e, String response, String path, RequestParams requestParams) {
            // Keeps path, exception and response text together; awaitFailure checks only the path
            // prefix.
            failure = path + ": " + e + " " + response;
        }

        @Override
        public void onSuccess(JSONObject response, String path, RequestParams requestParams) {
            // onProgress and onMessage do nothing; only this method and onFailure end the wait.
            this.response = response;
        }
    }
}
