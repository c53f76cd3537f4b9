package com.veltetor.teacher.api;

import android.content.Context;

public class SetMessageRequestSettingRequest extends BaseRequest {
    /**
     * 과목에 대한 메시지 요청 설정값을 업데이트한다.
     */
    public SetMessageRequestSettingRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/request/setSetting");
        setMethod("POST");
    }

    /**
     * @param is_allow (Required) 콩톡 쪽지 서비스 활성화 여부
     *                 * true : 활성화
     *                 * false : 비활성화
     */
    public void setIsAllow(boolean is_allow) {
        // true sends Y, false sends N.
        this.params.put("is_allow", is_allow ? "Y" : "N");
    }

    /**
     * @param defaultMessage    콩톡 서비스 기본 메시지
     */
    public void setDefaultMessage(String defaultMessage) {
        // The message text is passed through unchanged; nothing here checks for null or empty.
        this.params.put("default_message", defaultMessage);
    }

    /**
     * @param cid (Required) CourseSeq
     */
    public void sendForCourse(String cid) {
        // The course id goes into the path; a null cid makes String.replace throw.
        setPath(getUrlTemplate().replace("{cid}", cid));
        super.send();
    }
}
