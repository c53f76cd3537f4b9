/*
 * Checked exception that carries a LoggingResult. The code-and-message constructors build one, and
 * every constructor ends in the two-argument form, which takes the exception message from the
 * result and keeps the result itself for getCode and getResult.
 */
package com.cynovio.android.logger.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import result.LoggingResult;

@SuppressWarnings("unused")
public class LoggingException extends Exception {
    private static final long serialVersionUID = -2188994403873386696L;
    /**
     * Set once in the final constructor and never null.
     */
    @NonNull
    private final LoggingResult mResult;

    public LoggingException(int code, @Nullable String message) {
        this(new LoggingResult(code, message, null), null);
    }

    public LoggingException(int code, @Nullable String message, @Nullable Throwable cause) {
        this(new LoggingResult(code, message, null), cause);
    }

    public LoggingException(@NonNull LoggingResult result) {
        this(result, null);
    }

    public LoggingException(@NonNull LoggingResult result, @Nullable Throwable cause) {
        super(result.getMessage(), cause);
        mResult = result;
    }

    public int getCode() {
        return mResult.getCode();
    }

    @NonNull
    public LoggingResult getResult() {
        return mResult;
    }
}
