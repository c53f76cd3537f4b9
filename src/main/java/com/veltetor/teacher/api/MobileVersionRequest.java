/*
 * Builds a GET for the version record of one platform. target is set in the constructor, so
 * calling reset() would drop it.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class MobileVersionRequest extends BaseRequest {
    public MobileVersionRequest(Context c, ResultCallback callback, boolean debugMode, String platform) {
        super(c, callback, debugMode);

        setPath("/mobile/version/" + platform);
        setHttpMethod("GET");

        params.put("target", "TEACHER");
    }
}
