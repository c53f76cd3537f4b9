/*
 * Reads a course's message-request settings with a GET; the course id is substituted into the kept
 * template at send time, so the object can be sent for another course.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class GetMessageRequestSettingRequest extends BaseRequest {
    /**
     * 과목에 대한 메시지 요청 설정값을 가져온다.
     */
    public GetMessageRequestSettingRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/request/getSetting");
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
