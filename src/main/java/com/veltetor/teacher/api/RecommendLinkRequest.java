/*
 * Builds a parameterless GET to /teacher/recommend/link/app; only the common os and timeoffset
 * values go with it.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class RecommendLinkRequest extends BaseRequest {
    public RecommendLinkRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher/recommend/link/app");
        setHttpMethod("GET");
    }
}
