/*
 * Holds the single LoggingClient, created when this class is first initialized by getInstance.
 */
package com.pridalio.android.logger.api;

class LoggingClientHolder {
    static final LoggingClient instance = new LoggingClient();
}
