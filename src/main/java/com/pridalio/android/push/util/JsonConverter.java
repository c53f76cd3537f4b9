package com.pridalio.android.push.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for payload values, which arrive as strings even when they hold JSON.
 */
public final class JsonConverter {

    private JsonConverter() {
    }

    /**
     * Text that looks like a JSON object or array is parsed, so it nests instead of being quoted;
     * any other text is returned as it is. Malformed JSON throws JSONException.
     */
    public static Object toJsonValue(String value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("{")) {
            return new JSONObject(trimmed);
        }
        if (trimmed.startsWith("[")) {
            return new JSONArray(trimmed);
        }
        return value;
    }

    public static String toJsonString(JSONObject json) {
        return json.toString();
    }
}
