/*
 * Builds the settings URL for a logger type and app id from a fixed host chosen by environment, in
 * the form base/type/appId/logsconf.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.Environment;
import com.pridalio.android.logger.LoggerType;

import java.net.MalformedURLException;
import java.net.URL;

public class SettingsUrlBuilder {

    private static URL buildSettingsUrl(
            String settingsBaseUrl, LoggerType loggerType, String appId
    ) throws MalformedURLException {
        // With type value "app" and appId "123" the path becomes "/app/123/logsconf", and appId is
        // inserted as-is, so any character that is not valid in a path makes the URL fail or
        // change.
        String urlString = String.format("%s/%s/%s/logsconf", settingsBaseUrl, loggerType.getValue(), appId);
        return new URL(urlString);
    }

    public static URL buildSettingsUrl(
            LoggerType loggerType, Environment environment, String appId
    ) throws MalformedURLException {
        String settingsBaseUrl;
        if (Environment.ALPHA == environment) {
            settingsBaseUrl = "https://alpha-setting.logservice.example";
        } else if (Environment.BETA == environment) {
            settingsBaseUrl = "https://beta-setting.logservice.example";
        } else {
            settingsBaseUrl = "https://setting.logservice.example";
        }
        return buildSettingsUrl(settingsBaseUrl, loggerType, appId);
    }
}
