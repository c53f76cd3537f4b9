package com.pridalio.admanager;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log output of the ad manager, under one tag. Messages about a particular ad unit are prefixed
 * with its id, so the lines of several ad slots can be told apart.
 */
public class AdLogger {
    private static final String TAG = "AdManager";

    private AdLogger() {
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(String adUnitId, String message) {
        Log.w(TAG, withAdUnitId(adUnitId, message));
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String adUnitId, String message) {
        Log.d(TAG, withAdUnitId(adUnitId, message));
    }

    /**
     * "[unitId] message"; a null or empty id (no model yet) leaves the message as it is.
     */
    private static String withAdUnitId(String adUnitId, String message) {
        if (TextUtils.isEmpty(adUnitId)) {
            return message;
        }
        return "[" + adUnitId + "] " + message;
    }
}
