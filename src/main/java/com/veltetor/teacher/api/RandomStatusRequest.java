/*
 * Builds a GET for the random tool status of uid. Gender, when set, is normalized so only F, M or
 * ALL is sent.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RandomStatusRequest extends BaseRequest {
    public RandomStatusRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/random/status");
        setHttpMethod("GET");
    }

    public void setGender(String gender) {
        if(!"F".equals(gender) && !"M".equals(gender)) {
            gender = "ALL";
        }

        params.put("gender", gender);
    }
}
