package com.veltetor.teacher.api;

import android.content.Context;

/**
 * POST that hides (deletes) a course from the teacher's list.
 */
public class HideCourseRequest extends BaseRequest {
    public HideCourseRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/hide");
        setHttpMethod("POST");
    }

    public void submit(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
