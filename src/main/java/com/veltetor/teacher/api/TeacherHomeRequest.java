/*
 * Builds a parameterless GET to /teacher; only the common os and timeoffset values are sent.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class TeacherHomeRequest extends BaseRequest {
    public TeacherHomeRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher");
        setHttpMethod("GET");
    }
}
