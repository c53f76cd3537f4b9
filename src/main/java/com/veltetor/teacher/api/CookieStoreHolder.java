/*
 * Holds one process-wide persistent cookie store. getCookieStore returns null until init runs, so
 * init must come before ApiClient.init and before any POST.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

public class CookieStoreHolder {
    private static PersistentCookieStore cookieStore;

    public static void init(Context c) {
        cookieStore = new PersistentCookieStore(c);
    }

    public static PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
