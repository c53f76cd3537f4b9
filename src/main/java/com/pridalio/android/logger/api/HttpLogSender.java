/*
 * Sends a LogRequest over HTTP by converting it to a JSON POST, running it through
 * LoggingHttpClient into a LoggingResponse, and turning that into a LoggingResult. Failures
 * surface as LoggingException with code 1 for I/O errors, 2 for an unsuccessful HTTP status and 9
 * for JSON errors.
 */
package com.pridalio.android.logger.api;

import com.cynovio.android.http.LoggingHttpClient;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

class HttpLogSender implements LogSender {
    private static final String TAG = "LoggingClient";

    @Override
    public LoggingResult send(LogRequest logRequest) throws LoggingException {
        try {
            final LogHttpRequest request = new LogHttpRequest(logRequest);
            DebugLog.log(TAG, "Logging request: " + request);
            LoggingResponse response = executeRequest(request);
            DebugLog.log(TAG, "Logging response: " + response);
            if (!response.isSuccessful()) {
                // The message joins the HTTP message and status, for example "Not Found (404)",
                // formatted with the device's default locale.
                String resultMessage = String.format(Locale.getDefault(), "%s (%d)",
                        response.getMessage(), response.getCode());
                throw new LoggingException(2, resultMessage);
            }
            // toResult parses the body here, so malformed JSON in a successful response ends up in
            // the code 9 branch below.
            return response.toResult();
        } catch (JSONException e) {
            throw new LoggingException(9, e.toString(), e);
        } catch (IOException e) {
            throw new LoggingException(1, e.toString(), e);
        }
    }

    private LoggingResponse executeRequest(LogHttpRequest request) throws IOException {
        return LoggingHttpClient.execute(request, LoggingResponse.class);
    }
}
