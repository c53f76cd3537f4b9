package com.veltetor.teacher.api;

import android.content.Context;

public class CreateMessageCommentRequest extends BaseRequest {
    public CreateMessageCommentRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/message/comment/create");
        setMethod("POST");

        // Defaults the writer to TEACHER; calling setWriterType afterwards overwrites it, since
        // the same key is used.
        setWriterType("TEACHER");
    }

    /**
     * @param receiver_seq  MESSAGE_RECEIVER_COURSE.SEQ (쪽지 수신자 시퀀스) (Optional)
     */
    public void setReceiverSeq(String receiver_seq) {
        params.put("receiver_seq", receiver_seq);
    }

    /**
     * @param writer_type  (ENUM) TEACHER: 선생님, MEMBER: 회원, PARENT: 학부모님, (Required)
     */
    public void setWriterType(String writer_type) {
        params.put("writer_type", writer_type);
    }

    /**
     * @param content (STRING) 댓글 내용 (Required)
     */
    public void setContent(String content) {
        // Required; nothing here checks for null or empty content.
        params.put("content", content);
    }
}
