/*
 * Fetches settings over HTTP: the three-argument overload builds the URL from logger type,
 * environment and app id, and the URL overload sends a GET through LoggingHttpClient and parses
 * the body into Settings2. It is meant for a worker thread, checked through Validate before any
 * request is built, and URL, I/O, status and JSON failures are all rethrown as SettingsException.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.Environment;
import com.cynovio.android.http.LoggingHttpClient;
import com.pridalio.android.logger.LoggerType;
import com.pridalio.android.util.Validate;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;

public class SettingsClient {
    private static final String TAG = "SettingsApi";

    public static Settings2 fetchSettings(
            LoggerType loggerType, Environment environment, String appId
    ) throws SettingsException {
        try {
            // A malformed URL from the builder becomes SettingsException here, before any network
            // call.
            URL settingsUrl = SettingsUrlBuilder.buildSettingsUrl(loggerType, environment, appId);
            return fetchSettings(settingsUrl);
        } catch (MalformedURLException e) {
            throw new SettingsException(e.toString(), e);
        }
    }

    public static Settings2 fetchSettings(URL settingsUrl) throws SettingsException {
        Validate.checkWorkerThread(SettingsClient.class.getCanonicalName() + "#call() method should be called from the worker thread");

        try {
            SettingsRequest request = new SettingsRequest(settingsUrl);
            // Request and response are logged only while SettingsLog is enabled.
            SettingsLog.log(TAG, "Settings request: " + request);
            SettingsResponse response = requestSettings(request);
            SettingsLog.log(TAG, "Settings response: " + response);
            if (!response.isSuccessful()) {
                // The message joins HTTP message and status, for example "Service Unavailable
                // (503)".
                String resultMessage = String.format(Locale.getDefault(), "%s (%d)", response.getMessage(), response.getCode());
                throw new SettingsException(resultMessage);
            }
            return response.toSettings();
        } catch (IOException | JSONException e) {
            throw new SettingsException(e.toString(), e);
        }
    }

    private static SettingsResponse requestSettings(SettingsRequest request) throws IOException {
        return LoggingHttpClient.execute(request, SettingsResponse.class);
    }
}
