package com.pridalio.android.logger.api;

/**
 * Any failure to fetch or read the log settings: a bad URL, I/O, a non-success status or JSON.
 */
public class SettingsException extends Exception {
    private static final long serialVersionUID = 4861530926170127719L;

    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
