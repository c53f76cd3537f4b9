/*
 * Forwards a tag and message to InternalLogger's debug output only while the private static flag
 * is true, and the flag starts out false.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.InternalLogger;

public class DebugLog {
    private static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            InternalLogger.debug(tag, msg);
        }
    }
}
