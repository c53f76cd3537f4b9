/*
 * Builds a POST resetting the random picker of one tool, scoped by a session id and a gender
 * filter.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RandomResetRequest extends BaseRequest {
    public RandomResetRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/random/reset");
        setHttpMethod("POST");
    }

    public void setSessionId(String seed) {
        params.put("session_id", seed);
    }

    public void setGender(String gender) {
        // Anything other than exactly F or M becomes ALL, including null or a lowercase m.
        if(!"F".equals(gender) && !"M".equals(gender)) {
            gender = "ALL";
        }

        params.put("gender", gender);
    }
}
