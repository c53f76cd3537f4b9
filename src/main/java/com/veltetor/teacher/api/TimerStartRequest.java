/*
 * Builds a GET to /tool/{uid}/timer/start. mode is passed unchanged, and time is sent as the
 * decimal string of the int, so 90 goes out as 90.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class TimerStartRequest extends BaseRequest {
    public TimerStartRequest(Context c, ResultCallback callback, boolean debugMode, String uid) {
        super(c, callback, debugMode);

        setPath("/tool/" + uid + "/timer/start");
        setHttpMethod("GET");
    }

    public void setMode(String mode) {
        params.put("mode", mode);
    }

    public void setTime(int time) {
        params.put("time", Integer.toString(time));
    }
}
