package com.veltetor.teacher.api;

import android.content.Context;

public class ReadMessageCommentRequest extends BaseRequest {
    public ReadMessageCommentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/course/{cid}/message/{messageId}/comment/read");
        setMethod("POST");
    }

    /**
     * @param cid 과목 시퀀스 (Required)
     * @param messageId (String) pk.message_id (쪽지 고유 id) (Required)
     */
    public void sendRead(String cid, String messageId) {
        // Replaces {cid} first, then {messageId}; both must be non-null or String.replace throws.
        setPath(getUrlTemplate().replace("{cid}", cid).replace("{messageId}", messageId));
        super.send();
    }
}
