/*
 * Turns a LogRequest into an HttpRequest: the constructor serializes the list of log maps into a
 * JSON array string once, and the getters describe a POST with a JSON content type and 5000 ms
 * connect and read timeouts. Each map becomes one JSON object whose keys are trimmed at both ends
 * and have inner spaces replaced by underscores.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.http.HttpRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogHttpRequest implements HttpRequest {
    private final URL url;
    private final String body;

    LogHttpRequest(LogRequest request) throws JSONException {
        url = request.getUrl();
        body = toJsonArray(request.getData());
    }

    /**
     * Array order follows the list order, one object per map.
     */
    private String toJsonArray(List<Map<String, Object>> items) throws JSONException {
        JSONArray arr = new JSONArray();
        for (Map<String, Object> item : items) {
            arr.put(toJsonObject(item));
        }
        return arr.toString();
    }

    // Map values under keys starting with '_' are flattened into the object after the regular fields.
    private JSONObject toJsonObject(Map<String, Object> item) throws JSONException {
        JSONObject json = new JSONObject();
        List<Map> objList = new ArrayList<>();
        Object obj;
        for (String key : item.keySet()) {
            obj = item.get(key);
            // A Map value counts as nested only under a non-empty key starting with '_'; checking
            // the length first keeps charAt off an empty key, and a Map under any other key is
            // stored as a regular field.
            if (obj instanceof Map && key.length() > 0 && key.charAt(0) == '_') {
                objList.add((Map) obj);
            } else {
                // Trimming comes before replacement, so " user id " becomes "user_id", not
                // "_user_id_"; with org.json, a null value removes the key instead of storing it.
                String trimmedKey = key.trim();
                json.put(replaceSpaces(trimmedKey), obj);
            }
        }

        String finalKey;
        for (Map m : objList) {
            for (Object objectKey : m.keySet()) {
                finalKey = replaceSpaces(((String) objectKey).trim());
                // A nested key that clashes with an existing field gets a "reserved_" prefix, e.g.
                // "id" becomes "reserved_id"; a later clash on the same name overwrites that
                // prefixed entry.
                if (json.has(finalKey)) {
                    finalKey = "reserved_" + finalKey;
                }
                json.put(finalKey, m.get(objectKey));
            }
        }
        return json;
    }

    private static String replaceSpaces(String key) {
        return key.replace(' ', '_');
    }

    @Override
    public URL getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public int getConnectTimeout() {
        return 5000;
    }

    @Override
    public int getReadTimeout() {
        return 5000;
    }

    @Override
    public String toString() {
        // The stored body is parsed back into a JSONArray so debug output is indented by two
        // spaces; on a JSON error it falls back to Object's toString.
        try {
            JSONObject json = new JSONObject()
                    .putOpt("url", url)
                    .putOpt("body", new JSONArray(body));
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
