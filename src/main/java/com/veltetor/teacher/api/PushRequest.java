package com.veltetor.teacher.api;

import android.content.Context;

/**
 * GET to the push endpoint. It takes no extra params.
 */
public class PushRequest extends BaseRequest {
    public PushRequest(Context c, ResultCallback callback, boolean async) {
        super(c, callback, async);

        setHttpMethod("GET");
        setPath("/teacher/push");
    }
}
