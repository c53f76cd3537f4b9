/*
 * Holds the target URL and the list of log maps for one send. Instances come from
 * LogRequestBuilder via builder(url), and LogHttpRequest reads the fields through the
 * package-private getters.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.util.JsonConverter;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRequest {
    private final URL url;
    private final List<Map<String, Object>> data;

    LogRequest(URL url, List<Map<String, Object>> data) {
        this.url = url;
        // The list is kept by reference, so the caller's later changes to it show through.
        this.data = data;
    }

    URL getUrl() {
        return url;
    }

    List<Map<String, Object>> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Renders url and data as two-space indented JSON for debug logging, with JsonConverter
        // turning the list into JSON.
        try {
            JSONObject json = new JSONObject()
                    .putOpt("url", url)
                    .putOpt("data", new JsonConverter(data).toJson());
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }

    public static LogRequestBuilder builder(URL url) {
        return new LogRequestBuilder(url);
    }
}
