/*
 * Builds a POST to /course/{cid}/basedate/create carrying a date and a session id; the course id
 * is concatenated into the path at construction.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class BaseDateCreateRequest extends BaseRequest {
    public BaseDateCreateRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/course/" + cid + "/basedate/create");
        setHttpMethod("POST");
    }

    public void setDate(String date) {
        params.put("date", date);
    }

    public void setSessionId(String seed) {
        params.put("session_id", seed);
    }
}
