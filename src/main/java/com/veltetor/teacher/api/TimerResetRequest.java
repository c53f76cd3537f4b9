/*
 * Builds a parameterless GET to /tool/{uid}/timer/reset, with the uid concatenated into the path
 * at construction.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class TimerResetRequest extends BaseRequest {
    public TimerResetRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/timer/reset");
        setHttpMethod("GET");
    }
}
