package com.veltetor.teacher.api;

import android.content.Context;

public class UpdateMessageRequest extends BaseRequest {
    public UpdateMessageRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/message/{id}/update");
        setMethod("POST");
    }

    /**
     * @param reset_read (Option) 일반 메시지, 공지의 경우 읽음 취소 여부<br/> <b>주의</b> 삭제된 회원이 있을 경우 성공이 실패로 반환됨
     * <br/> * Y: 읽음 처리 취소,
     * <br/> * N: (Default)상태 유지
     */
    public void setResetRead(boolean reset_read) {
        // Y can make a successful update report failure when a member was deleted, per the note
        // above.
        this.params.put("reset_read", reset_read ? "Y" : "N");
    }

    /**
     * @param content (Required) 내용
     */
    public void setContent(String content) {
        this.params.put("content", content);
    }

    /**
     * @param sharing_target (Required)
     * <br/> * EVERYONE (전체)
     * <br/> * STUDENT (학생 전체)
     * <br/> * MEMBER (개별 수강생)
     */
    public void setSharingTarget(String sharing_target) {
        this.params.put("sharing_target", sharing_target);
    }

    /**
     * @param allow_comment (Option) 댓글 허용 여부
     * <br/> * true: (Default)댓글 허용,
     * <br/> * false: 댓글 비허용
     */
    public void setAllowComment(boolean allow_comment) {
        this.params.put("allow_comment", allow_comment ? "Y" : "N");
    }

    /**
     * @param temporary_save (Option)
     * <br/> * true: 임시 저장
     * <br/> * false: (Default) 바로 업데이트
     */
    public void setTemporarySave(boolean temporary_save) {
        this.params.put("temporary_save", temporary_save ? "Y" : "N");
    }

    /**
     * @param id (Required) pk.message_id (MESSAGE, NOTICE만 가능)
     */
    public void sendForMessage(String id) {
        // The id is kept in messageId and also used to fill the path; a null id makes
        // String.replace throw.
        messageId = id;
        setPath(getUrlTemplate().replace("{id}", messageId));
        super.send();
    }

    /**
     * @param token (Option)
     *              여러 문단을 포함하는 카드 수정 시 사용해야 서로를 식별 가능하기 떄문에 전송시, 그리고 임시 저장 시 코드 포함해주어야 함.
     */
    public void setToken(String token) {
        // A null token is skipped, so no token parameter is added and any value set earlier stays.
        if (token == null) {
            return;
        }
        this.params.put("token", token);
    }

    /**
     * @param schedule_datetime (STRING) 예약 발송 변경
     * <br/> * format: yyyyMMddhhmmss <br/>
     * <br/> * ex) 20200430123025
     * <br/> * 예약 전송 변경 시 값 보내주어야 함.
     */
    public void setScheduleDatetime(String schedule_datetime) {
        // Passed through unchanged; the caller must supply the documented 14-digit format.
        this.params.put("schedule_datetime", schedule_datetime);
    }

    private String messageId;
}
