/*
 * Builds a POST sending a named event and a JSON message to a course. The message is turned into
 * text before sending, and a null one throws.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import org.json.JSONObject;

public class CourseEventRequest extends BaseRequest {
    public CourseEventRequest(Context c, ResultCallback callback, boolean debugMode, String cid) {
        super(c, callback, debugMode);

        setPath("/course/" + cid+ "/event");
        setHttpMethod("POST");
    }

    public void setEvent(String event) {
        params.put("event", event);
    }

    public void setMessage(JSONObject message) {
        params.put("message", message.toString());
    }
}
