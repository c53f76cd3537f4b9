/*
 * Thin wrappers over android.util.Log under the caller's tag; the overloads that take a Throwable
 * pass it on, so logcat prints its stack trace.
 */
package com.pridalio.android.push;

import android.util.Log;

/**
 * Log output of the push SDK (logcat).
 */
public final class PushLogger {

    private PushLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable tr) {
        Log.d(tag, message, tr);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
