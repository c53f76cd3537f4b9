package com.pridalio.android.util;

import android.os.Looper;

/**
 * Argument and thread checks; each throws with the caller's message.
 */
public final class Validate {

    private Validate() {
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Blocking work such as network I/O must not run on the main thread.
     */
    public static void checkWorkerThread(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
