/*
 * Carries a ResultEntry with a numeric code and message next to the usual exception message and
 * optional cause. Each constructor funnels into the last one, which uses the entry's message as
 * the exception message.
 */
package com.pridalio.android.logger.api;

public class LoggingException extends Exception {
    private static final long serialVersionUID = -2188994403873386696L;

    private final ResultEntry mResult;

    public LoggingException(int resultCode, String resultMessage) {
        this(new ResultEntry(resultCode, resultMessage));
    }

    LoggingException(int resultCode, String resultMessage, Throwable throwable) {
        this(new ResultEntry(resultCode, resultMessage), throwable);
    }

    LoggingException(ResultEntry result) {
        this(result, null);
    }

    LoggingException(ResultEntry result, Throwable throwable) {
        super(result.getMessage(), throwable);
        mResult = result;
    }

    public ResultEntry getResult() {
        return mResult;
    }
}
