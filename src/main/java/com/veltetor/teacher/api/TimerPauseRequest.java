/*
 * Builds a parameterless GET to /tool/{uid}/timer/pause, with the uid concatenated into the path
 * at construction.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class TimerPauseRequest extends BaseRequest {
    public TimerPauseRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/timer/pause");
        setHttpMethod("GET");
    }
}
