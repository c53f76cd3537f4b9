/*
 * Runs log sends on one background thread behind a process-wide instance. execute submits a
 * SendTask, which calls the sender made by SenderFactory, then blocks the caller until the task
 * finishes, so sends go out one at a time in submission order.
 */
package com.pridalio.android.logger.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class LoggingClient {
    final LogSender sender = new SenderFactory().createSender();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    LoggingClient() {
    }

    public static LoggingClient getInstance() {
        return LoggingClientHolder.instance;
    }

    public LoggingResult execute(LogRequest request) throws LoggingException, InterruptedException {
        final Future<LoggingResult> future = executor.submit(new SendTask(this, request));
        try {
            // Blocks until the worker finishes, and an interrupt while waiting propagates as
            // InterruptedException.
            return future.get();
        } catch (ExecutionException e) {
            final Throwable cause = e.getCause();
            // A LoggingException from the sender is rethrown unchanged so callers keep its result
            // code.
            if (cause instanceof LoggingException) {
                throw (LoggingException) cause;
            } else {
                // Unexpected exception.
                throw new RuntimeException(cause);
            }
        }
    }
}
