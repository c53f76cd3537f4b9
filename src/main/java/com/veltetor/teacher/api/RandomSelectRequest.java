/*
 * Builds a GET to /tool/{uid}/random/select with a count, a session id and a gender filter.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RandomSelectRequest extends BaseRequest {
    public RandomSelectRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/random/select");
        setHttpMethod("GET");
    }

    public void setCount(int count) {
        params.put("count", Integer.toString(count));
    }

    public void setSessionId(String seed) {
        params.put("session_id", seed);
    }

    public void setGender(String gender) {
        // Any value other than exactly F or M becomes ALL; for example, null or f is sent as ALL.
        if(!"F".equals(gender) && !"M".equals(gender)) {
            gender = "ALL";
        }

        params.put("gender", gender);
    }
}
