/*
 * Builds a GET to /teacher/alarm_center/status carrying a device parameter; it shares the alarm
 * center path prefix and sends via BaseRequest.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class AlarmStatusRequest extends BaseRequest {
    public AlarmStatusRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher/alarm_center/status");
        setHttpMethod("GET");
    }

    public void setDevice(String device) {
        params.put("device", device);
    }
}
