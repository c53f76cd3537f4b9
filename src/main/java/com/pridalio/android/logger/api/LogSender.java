/*
 * Abstracts one blocking send of a LogRequest that returns the parsed result or throws
 * LoggingException.
 */
package com.pridalio.android.logger.api;

interface LogSender {
    LoggingResult send(LogRequest request) throws LoggingException;
}
