package com.veltetor.teacher.api;

import android.content.Context;

import com.veltetor.teacher.util.AppConstants;

/**
 * Assigns feedback to many targets in one POST to /feedback/bulk/assign.
 */
public class AssignFeedbackBulkRequest extends BaseRequest {
    public AssignFeedbackBulkRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/feedback/bulk/assign");
        setMethod("POST");
    }

    /**
     * @param assign_device (Option) PC, MOBILE_WEB, MOBILE_APP
     */
    public void setAssignDevice(String assign_device) {
        // Any value set here is overwritten by send(), which always sets the mobile app device.
        params.put("assign_device", assign_device);
    }

    public void setTargetDate(String targetDate) {
        params.put("target_date", targetDate);
    }

    /** (선택 가능한 피드백이 있을 경우 필수) */
    public void setMemo(String memo) {
        params.put("memo", memo);
    }

    /**
     *
     * @param is_important (Option) 피드백 쪽지 중요여부 <br/>
     *                     Y: 중요, N: 일반
     */
    public void setMemoImportant(boolean is_important) {
        // The parameter name is memo_is_important, not is_important; true sends Y.
        params.put("memo_is_important", is_important ? "Y" : "N");
    }

    /**
     *
     * @param thanks_seq (Option, 선택된 피드백이 있을 경우에만) 감사 메시지 시퀀스
     */
    public void setThanksSeq(String thanks_seq) {
        // Only meaningful when a feedback choice is selected, per the note above.
        params.put("thanks_seq", thanks_seq);
    }

    /**
     * @param cid 과목 시퀀스
     */
    public void setCid(String cid) {
        params.put("cid", cid);
    }

    /** 전송 기기를 모바일 앱으로 지정한 뒤 전송 */
    @Override
    public void send() {
        // Runs before super.send() so the device parameter is always the mobile app value.
        setAssignDevice(AppConstants.platformMobileApp);
        super.send();
    }

    /**
     *
     * @param session_id 세션 ID
     */
    public void setSessionId(String session_id) {
        params.put("session_id", session_id);
    }

    /**
     * @param items (Required)
     *              KEY: 피드백 항목 시퀀스
     *
     *    MEMBER: 회원별 피드백
     *    NETWORK: 평판 쪽지
     *    HOTSEAT: 핫시트 세션
     *
     *    - 학생이 직접 생성: member_seq
     *    - 수강생 생성: member_feedback_transaction_id
     *
     *   VALUE: 피드백 선택 시퀀스
     *    - ex) [{"id":"MEMBER|100014150","choices":[847,848,849]}]
     */
    public void setItems(String items) {
        // The caller serializes the JSON array; it is sent unchanged as one string.
        params.put("items", items);
    }

    /**
     * @param assign_type (Option)
     *    STUDENT: 학생(기본값)
     *    MEMBER: 수강생
     */
    public void setAssignType(String assign_type) {
        params.put("assign_type", assign_type);
    }
}
