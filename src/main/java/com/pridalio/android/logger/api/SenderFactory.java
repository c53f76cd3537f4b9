/*
 * Returns a new HttpLogSender on each call, used as LoggingClient's sender.
 */
package com.pridalio.android.logger.api;

public class SenderFactory {
    public LogSender createSender() {
        return new HttpLogSender();
    }
}
