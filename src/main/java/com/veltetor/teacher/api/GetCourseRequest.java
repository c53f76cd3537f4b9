package com.veltetor.teacher.api;

import android.content.Context;

/**
 * GET of one course's info (push channel, base date, profile type, unread counts).
 */
public class GetCourseRequest extends BaseRequest {
    public GetCourseRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/course/{cid}");
        setHttpMethod("GET");
    }

    /**
     * @param show_unread true: 읽지 않은 감사/메시지/댓글 수 반환
     */
    public void setShowUnread(boolean show_unread) {
        params.put("show_unread", show_unread ? "Y" : "N");
    }

    public void sendForCourse(String cid) {
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
