package com.pridalio.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, so listener callbacks may touch the UI whatever thread the event
 * came from.
 */
public final class TaskRunner {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    /**
     * Always posted, never run inline, so callbacks keep the order in which they were handed in.
     */
    public static void execute(Runnable task) {
        mainHandler.post(task);
    }
}
