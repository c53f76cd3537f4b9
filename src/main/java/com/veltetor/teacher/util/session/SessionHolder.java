package com.veltetor.teacher.util.session;

import com.veltetor.teacher.api.CookieStoreHolder;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.Date;

/**
 * The API session: the value of the cookie "tinfo" in the shared cookie store. Web pages get the
 * same value as their own "tinfo" cookie.
 */
public class SessionHolder {
    private static final String SESSION_COOKIE = "tinfo";

    /**
     * The session value, or "" when there is no unexpired session cookie.
     */
    public static String getSessionKey() {
        Cookie cookie = findSessionCookie();
        if (cookie == null || cookie.getValue() == null) {
            return "";
        }
        return cookie.getValue();
    }

    public static String getToken() {
        return getSessionKey();
    }

    public static String getTeacherInfo() {
        return getSessionKey();
    }

    /**
     * Removes every session cookie from the store (and so from its saved copy).
     */
    public static void reset() {
        PersistentCookieStore cookieStore = CookieStoreHolder.getCookieStore();
        if (cookieStore == null) {
            return;
        }
        for (Cookie cookie : cookieStore.getCookies()) {
            if (SESSION_COOKIE.equals(cookie.getName())) {
                cookieStore.deleteCookie(cookie);
            }
        }
    }

    private static Cookie findSessionCookie() {
        PersistentCookieStore cookieStore = CookieStoreHolder.getCookieStore();
        if (cookieStore == null) {
            return null;
        }
        Date now = new Date();
        for (Cookie cookie : cookieStore.getCookies()) {
            if (SESSION_COOKIE.equals(cookie.getName()) && !cookie.isExpired(now)) {
                return cookie;
            }
        }
        return null;
    }
}
