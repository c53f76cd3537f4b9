/*
 * Builds the log-posting URL for a logger type, either from a given base URL or from a fixed host
 * chosen by environment.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.Environment;
import com.pridalio.android.logger.LoggerType;

import java.net.MalformedURLException;
import java.net.URL;

public class LogUrlBuilder {
    public static URL buildUrl(URL baseUrl, LoggerType loggerType) throws MalformedURLException {
        // Only the base's protocol and authority are kept, so a base with path "/x" and a query,
        // with type value "app", yields just the path "/app/log" on the same host and port.
        return new URL(String.format("%s://%s/%s/log", baseUrl.getProtocol(), baseUrl.getAuthority(), loggerType.getValue()));
    }

    public static URL buildUrl(String apiBaseUrl, LoggerType loggerType) throws MalformedURLException {
        return buildUrl(new URL(apiBaseUrl), loggerType);
    }

    public static URL buildUrlForEnv(LoggerType loggerType, Environment environment) throws MalformedURLException {
        String apiBaseUrl;
        if (Environment.ALPHA == environment) {
            apiBaseUrl = "https://alpha-api.logservice.example";
        } else if (Environment.BETA == environment) {
            apiBaseUrl = "https://beta-api.logservice.example";
        } else {
            apiBaseUrl = "https://api.logservice.example";
        }
        return buildUrl(apiBaseUrl, loggerType);
    }
}
