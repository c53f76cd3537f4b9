package com.pridalio.android.logger;

import java.util.Locale;

public enum LogLevel {
    DEFAULT,
    ERROR;

    /**
     * Never throws. Matching ignores case, so "error" gives ERROR; null, empty or unknown names
     * give the fallback.
     */
    public static LogLevel fromString(String logLevel, LogLevel fallback) {
        if (logLevel == null || logLevel.isEmpty()) {
            return fallback;
        }
        try {
            return valueOf(logLevel.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
