package com.pridalio.android.logger;

/**
 * Names the log product a client sends to. The value is the URL path segment, so type "t" posts
 * to <host>/t/log and reads its settings from <settings host>/t/<appId>/logsconf.
 */
public final class LoggerType {
    private final String value;

    public LoggerType(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("LoggerType value cannot be null or empty.");
        }
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
