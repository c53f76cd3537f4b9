package com.veltetor.teacher.api;

import android.content.Context;

public class MessageStatusRequest extends BaseRequest {
    /**
     * 과목 쪽지의 상태를 조회한다.
     */
    public MessageStatusRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/{msg}/status");
        setMethod("GET");
    }

    /**
     * @param cid (Required) CourseSeq
     * @param msg (Required) MESSAGE.SEQ
     */
    public void sendForCourseMessage(String cid, String msg) {
        // Replaces {cid} first, then {msg}; both must be non-null or String.replace throws.
        setPath(getUrlTemplate().replace("{cid}", cid).replace("{msg}", msg));
        super.send();
    }

    /**
     * @param type (Optional, default='ALL')
     *             조회 대상: ALL (전체 대상), PARENT (학부모) 또는 STUDENT (학생)
     */
    public void setType(String type) {
        // Any other value, including null or lower-case "parent", is sent as ALL.
        if ("PARENT".equals(type)) {
            params.put("type", type);
        } else if ("STUDENT".equals(type)) {
            params.put("type", type);
        } else {
            params.put("type", "ALL");
        }
    }
}
