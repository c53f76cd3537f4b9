/*
 * Builds a parameterless GET to /tool/{uid}/timer/stop, with the uid concatenated into the path at
 * construction.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class TimerStopRequest extends BaseRequest {
    public TimerStopRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/timer/stop");
        setHttpMethod("GET");
    }
}
