/*
 * Sends a GET that counts a click on an alarm-center message; send(int) fills the message number
 * into the kept template, so each call rebuilds the path.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class AlarmCenterClickRequest extends BaseRequest {
    /**
     * 알람 클릭시 클릭수 체크
     */
    public AlarmCenterClickRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/teacher/alarm_center/{messageSeq}/click");
        setMethod("GET");
    }

    public void send(int messageSeq) {
        setPath(getUrlTemplate().replace("{messageSeq}", String.valueOf(messageSeq)));
        super.send();
    }
}
