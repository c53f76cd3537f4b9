/*
 * Posts a course start: setDevice adds an optional device parameter, and sendToCourse fills the
 * course id into the path template and sends.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class StartCourseRequest extends BaseRequest{
    public StartCourseRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/start");
        setMethod("POST");
    }

    public void setDevice(String device) {
        params.put("device", device);
    }


    public void sendToCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
