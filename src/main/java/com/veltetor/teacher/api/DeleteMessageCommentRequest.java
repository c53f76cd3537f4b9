/*
 * Posts a delete of one message comment, identified by the comment sequence that sendForComment
 * places into the path template before sending.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class DeleteMessageCommentRequest extends BaseRequest {
    public DeleteMessageCommentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/comment/{seq}/delete");
        setMethod("POST");
    }

    /**
     * @param seq INT - 쪽지 댓글 시퀀스 (Required)
     */
    public void sendForComment(String seq) {
        setPath(getUrlTemplate().replace("{seq}", seq));
        super.send();
    }
}
