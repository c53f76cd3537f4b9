package com.pridalio.android;

import android.util.Log;

/**
 * Debug output of the SDK core (logcat).
 */
public final class InternalLogger {

    private InternalLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
