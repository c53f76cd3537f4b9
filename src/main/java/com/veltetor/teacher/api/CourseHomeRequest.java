/*
 * Builds a GET to /course/{cid}/mobileHome; the course id is supplied only at send time, when
 * sendForCourse fills the template.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class CourseHomeRequest extends BaseRequest {
    public CourseHomeRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}/mobileHome");
        setHttpMethod("GET");
    }

    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
