/*
 * Holds one result's code, message and optional extras map, where code 0 means success. It serves
 * both for server result entries and for errors raised on the client through LoggingException.
 */
package com.pridalio.android.logger.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEntry {
    private final int code;
    private final String message;
    /**
     * Null when built through the two-argument constructor.
     */
    private final Map<String, Object> extras;

    ResultEntry(int code, String message) {
        this(code, message, null);
    }

    ResultEntry(int code, String message, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra(String key) {
        if (extras == null) {
            return null;
        }
        final Object value = extras.get(key);
        // Only String values are returned, so a numeric or nested value gives null rather than
        // being converted.
        return value instanceof String ? (String) value : null;
    }

    @Override
    public String toString() {
        try {
            // put is used for the int code, while putOpt leaves out message and extras when they
            // are null.
            JSONObject json = new JSONObject()
                    .put("code", code)
                    .putOpt("message", message)
                    .putOpt("extras", extras != null ? new JSONObject(extras) : null);
            return json.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
