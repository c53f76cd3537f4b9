/*
 * Sends a GET to the fixed logout path; the constructor sets everything and no parameters are
 * added.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class LogoutRequest extends BaseRequest {
    /**
     * 로그아웃
     */
    public LogoutRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/auth/logout");
        setMethod("GET");
    }
}
