/*
 * Builds a GET to the random decide endpoint of tool uid, sending the selected members string
 * unchanged.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RandomDecideRequest extends BaseRequest {
    public RandomDecideRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/random/decide");
        setHttpMethod("GET");
    }

    public void setMembers(String selected) {
        params.put("members", selected);
    }
}
