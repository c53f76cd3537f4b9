/*
 * Builds a parameterless GET to /teacher/push; only the common os and timeoffset values are sent.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class PushRequest extends BaseRequest {
    public PushRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setHttpMethod("GET");
        setPath("/teacher/push");
    }
}
