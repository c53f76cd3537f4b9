/*
 * Checked exception that only wraps a cause; the second constructor ignores its int argument.
 */
package com.cynovio.android.logger.storage;

public class LogStorageException extends Exception {
    private static final long serialVersionUID = 1025979229626794627L;

    public LogStorageException(Throwable cause) {
        super(cause);
    }

    public LogStorageException(Throwable cause, int unused) {
        super(cause);
    }
}
