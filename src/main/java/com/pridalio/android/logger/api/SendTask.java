/*
 * Wraps one request as a Callable for LoggingClient's executor; call delegates to sendRequest,
 * which hands the request to the client's sender on the worker thread and lets LoggingException
 * reach the Future.
 */
package com.pridalio.android.logger.api;

import java.util.concurrent.Callable;

class SendTask implements Callable<LoggingResult> {
    final LoggingClient client;
    final LogRequest request;

    SendTask(LoggingClient client, LogRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public LoggingResult call() throws LoggingException {
        return sendRequest();
    }

    public LoggingResult sendRequest() throws LoggingException {
        return client.sender.send(request);
    }
}
