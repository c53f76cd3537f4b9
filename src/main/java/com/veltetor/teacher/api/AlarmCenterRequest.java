/*
 * Builds a GET to /teacher/alarm_center whose only added query parameter is the device string,
 * sent through BaseRequest.send.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class AlarmCenterRequest extends BaseRequest {
    public AlarmCenterRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/teacher/alarm_center");
        setHttpMethod("GET");
    }

    public void setDevice(String device) {
        params.put("device", device);
    }
}
