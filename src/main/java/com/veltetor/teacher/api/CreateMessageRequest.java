package com.veltetor.teacher.api;

import android.content.Context;

/**
 * Creates a message or notice; kind selects which.
 */
public class CreateMessageRequest extends BaseRequest {
    /**
     * 메시지/공지 작성
     */
    public CreateMessageRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/message/create");
        setMethod("POST");
    }

    /**
     *
     * @param message_request_id (Option)
     *                       쪽지 요청 ID
     */
    public void setMessageRequestId(String message_request_id) {
        // Optional; ties the new message to an earlier message request.
        params.put("message_request_id", message_request_id);
    }

    /**
     * @param cid (Required)
     *            과목 시퀀스
     */
    public void setCid(String cid) {
        params.put("cid", cid);
    }

    /**
     * @param kind (Required)
     *    MESSAGE (메시지)
     *    NOTICE (공지)
     */
    public void setKind(String kind) {
        params.put("kind", kind);
    }

    /**
     *
     * @param receiver (Option)
     *                 개인 쪽지인 경우 수신자 회원 시퀀스, 공통 쪽지인 경우 과목 시퀀스
     */
    public void setReceiver(String receiver) {
        // The meaning depends on the message: a member sequence for a personal message, a course
        // sequence for a shared one.
        params.put("receiver", receiver);
    }

    /**
     * @param content (Required)
     *                전달하려는 메시지 내용
     */
    public void setContent(String content) {
        params.put("content", content);
    }

    /**
     * @param sharing_target (Required)
     *    EVERYONE (전체 공개)
     *    STUDENT (학생들에게 공개)
     *    MEMBER (수강생들에게 공개)
    */
    public void setSharingTarget(String sharing_target) {
        params.put("sharing_target", sharing_target);
    }

    /**
     *
     * @param allow_comment (Option)
     *                      true: 댓글 가능
     *                      false: 댓글 불가능
     */
    public void setAllowComment(boolean allow_comment) {
        // Sent as Y or N; true allows comments on the message.
        this.params.put("allow_comment", allow_comment ? "Y" : "N");
    }

    /**
     *
     * @param temporary_save
     *                       true: 임시 저장
     *                       false: (Default) 바로 전송
     */
    public void setTemporarySave(boolean temporary_save) {
        // Y keeps the message as a draft; N sends it at once.
        this.params.put("temporary_save", temporary_save ? "Y" : "N");
    }

    /**
     * @param token (Option) 임시 저장 코드
     */
    public void setToken(String token) {
        // A null token is skipped, so no token parameter is added and any value set earlier stays.
        if (token == null) {
            return;
        }
        this.params.put("token", token);
    }

    /**
     * @param schedule_datetime (STRING) 예약 발송 <br/>
     *                          format: yyyyMMddhhmmss <br/>
     *                          ex) 20200430123025
     */
    public void setScheduleDatetime(String schedule_datetime) {
        // Passed through unchanged; the caller must supply the documented 14-digit format.
        this.params.put("schedule_datetime", schedule_datetime);
    }
}
