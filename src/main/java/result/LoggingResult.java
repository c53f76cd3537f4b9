/*
 * Keeps a logging outcome in final fields and renders it through toString as JSON indented by two
 * spaces.
 */
package result;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of sending logs: a result code (0 = success), its message and optional extra values.
 */
public class LoggingResult {
    private final int code;
    private final String message;
    private final Map<String, Object> extras;

    public LoggingResult(int code, String message, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        try {
            // putOpt leaves out a null message or null extras, so code 0 with neither prints only
            // the code key.
            return new JSONObject()
                    .put("code", code)
                    .putOpt("message", message)
                    .putOpt("extras", extras != null ? new JSONObject(extras) : null)
                    .toString(2);
        } catch (JSONException e) {
            // If building the JSON throws, the default Object text (class name and hash) is
            // returned instead.
            return super.toString();
        }
    }
}
