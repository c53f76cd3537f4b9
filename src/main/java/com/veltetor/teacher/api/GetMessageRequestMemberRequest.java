/*
 * GETs the members tied to a course's message requests; sendForCourse puts the course id into the
 * path template and sends with no extra parameters.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class GetMessageRequestMemberRequest extends BaseRequest {
    public GetMessageRequestMemberRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/request/getMember");
        setMethod("GET");
    }

    /**
     * @param cid (Required) CourseSeq
     */
    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
