/*
 * Forwards settings debug messages to InternalLogger only after setEnabled(true); the static flag
 * starts false and is shared by every caller.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.InternalLogger;

public class SettingsLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        SettingsLog.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            InternalLogger.debug(tag, msg);
        }
    }
}
