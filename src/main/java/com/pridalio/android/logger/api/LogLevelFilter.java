/*
 * Reads the log-level filter's "logLevel" string, which must be present or JSONException is
 * thrown, and maps it to a LogLevel through LogLevel.fromString, passing LogLevel.DEFAULT as the
 * second argument.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.logger.LogLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class LogLevelFilter extends FilterBase {
    LogLevelFilter(JSONObject json) {
        super(json);
    }

    public LogLevel getLogLevel() throws JSONException {
        String logLevel = getJson().getString("logLevel");
        return LogLevel.fromString(logLevel, LogLevel.DEFAULT);
    }
}
