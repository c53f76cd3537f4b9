/*
 * Builds a POST registering a push token with /teacher/push/token; the token string is sent as the
 * token form field.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class PushTokenRequest extends BaseRequest {
    public PushTokenRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setHttpMethod("POST");
        setPath("/teacher/push/token");
    }

    public void setToken(String token) {
        params.put("token", token);
    }
}
