package com.pridalio.android.http;

import java.net.HttpURLConnection;

/**
 * Status, status message and body of one reply. Subclasses need a public no-argument constructor,
 * because the client creates them by reflection and then fills them through the setters.
 */
public class HttpResponse {
    private int code;
    private String message;
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null unless the status was 200, since the client reads the body only then.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Only a 200 with a body counts, so callers can parse getBody() without a null check.
     */
    public boolean isSuccessful() {
        return code == HttpURLConnection.HTTP_OK && body != null;
    }
}
