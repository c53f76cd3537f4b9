package com.veltetor.teacher.api;

import android.content.Context;

public class CourseFeedbackRequest extends BaseRequest {
    public CourseFeedbackRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        setPath("/course/" + cid + "/feedback");
        setMethod("GET");
    }

    /**
     *
     * @param show_uid (Option) true: (Default)시스템 아이디 반환, false: 사용자 아이디 반환
     */
    public void setShowUid(boolean show_uid) {
        // Sent as Y or N; only an explicit false asks for user ids.
        params.put("show_uid", show_uid ? "Y" : "N");
    }
}
