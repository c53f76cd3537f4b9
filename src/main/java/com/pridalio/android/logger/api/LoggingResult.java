/*
 * Parses a log-API response body into its header fields and, when the header reports success, the
 * list of per-item results. The "header" object must hold isSuccessful, resultCode and
 * resultMessage, or the constructor throws JSONException.
 */
package com.pridalio.android.logger.api;

import com.pridalio.android.util.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggingResult {
    private final JSONObject json;
    private final boolean successful;
    private final int resultCode;
    private final String resultMessage;
    /**
     * Stays null when the header reports failure, so getResults can return null.
     */
    private List<ResultEntry> results;

    LoggingResult(String response) throws JSONException {
        json = new JSONObject(response);
        JSONObject headers = json.getJSONObject("header");
        successful = headers.getBoolean("isSuccessful");
        resultCode = headers.getInt("resultCode");
        resultMessage = headers.getString("resultMessage");
        // The list is parsed only on success, so a failed response need not carry
        // body.data.resultList.
        if (successful) {
            results = parseResults(json);
        }
    }

    private static List<ResultEntry> parseResults(JSONObject json) throws JSONException {
        // Each level, body then data then resultList, must exist, or JSONException is thrown.
        final JSONArray resultList = json
                .getJSONObject("body")
                .getJSONObject("data")
                .getJSONArray("resultList");
        List<ResultEntry> results = new ArrayList<>();
        for (int i = 0; i < resultList.length(); i++) {
            JSONObject result = resultList.getJSONObject(i);
            int code = result.getInt("resultCode");
            String message = result.getString("resultMessage");
            // Extras are the whole entry converted to a map, so they also hold resultCode and
            // resultMessage.
            Map<String, Object> extras = new JsonConverter(result).toMap();
            results.add(new ResultEntry(code, message, extras));
        }
        return results;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public List<ResultEntry> getResults() {
        return results;
    }

    @Override
    public String toString() {
        try {
            // Prints the parsed response with two-space indentation, falling back to compact JSON.
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return json.toString();
        }
    }
}
