/*
 * Parses a settings response body once and reads values from its "result" object on demand,
 * walking the JSON again in each getter. The log, session, crash and networkinsights sections each
 * carry an "enable" boolean, and filters under result.filter are wrapped in FilterBase subclasses
 * that use the same readEnabled check.
 */
package com.pridalio.android.logger.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings2 {
    private final JSONObject json;

    /**
     * Invalid JSON fails here, while missing keys fail only later in the getter that needs them.
     */
    Settings2(String response) throws JSONException {
        json = new JSONObject(response);
    }

    private JSONObject getResult() throws JSONException {
        return json.getJSONObject("result");
    }

    private boolean isSectionEnabled(String section) throws JSONException {
        return readEnabled(getResult().getJSONObject(section));
    }

    static boolean readEnabled(JSONObject object) throws JSONException {
        // getBoolean throws when "enable" is missing and, in org.json, also accepts the strings
        // "true" and "false".
        return object.getBoolean("enable");
    }

    public String getApiVersion() throws JSONException {
        // optString returns an empty string instead of throwing when "api-version" is missing.
        return getResult().optString("api-version");
    }

    public boolean isLogEnabled() throws JSONException {
        return isSectionEnabled("log");
    }

    public boolean isSessionEnabled() throws JSONException {
        return isSectionEnabled("session");
    }

    public boolean isCrashEnabled() throws JSONException {
        return isSectionEnabled("crash");
    }

    public boolean isNetworkInsightsEnabled() throws JSONException {
        return isSectionEnabled("networkinsights");
    }

    private static JSONObject getFilter(JSONObject object, String filter) throws JSONException {
        // Both the "filter" object and the named filter inside it must exist, or JSONException is
        // thrown.
        return object.getJSONObject("filter").getJSONObject(filter);
    }

    public LogLevelFilter getLogLevelFilter() throws JSONException {
        JSONObject object = getFilter(getResult(), "logLevelFilter");
        return new LogLevelFilter(object);
    }

    public LogTypeFilter getLogTypeFilter() throws JSONException {
        JSONObject object = getFilter(getResult(), "logTypeFilter");
        return new LogTypeFilter(object);
    }

    public LogDuplicateFilter getLogDuplicateFilter() throws JSONException {
        JSONObject object = getFilter(getResult(), "logDuplicateFilter");
        return new LogDuplicateFilter(object);
    }

    private JSONObject getNetworkInsights() throws JSONException {
        return getResult().getJSONObject("networkinsights");
    }

    public List<String> getNetworkInsightUrls() throws JSONException {
        // A missing urls array yields an empty list, but a missing networkinsights section still
        // throws.
        JSONArray urls = getNetworkInsights().optJSONArray("urls");
        List<String> result = new ArrayList<>();
        if (urls == null) {
            return result;
        }

        for (int i = 0; i < urls.length(); i++) {
            String url = urls.optString(i);
            // Empty entries are skipped, so ["a", ""] yields ["a"].
            if (!TextUtils.isEmpty(url)) {
                result.add(url);
            }
        }
        return result;
    }
}
