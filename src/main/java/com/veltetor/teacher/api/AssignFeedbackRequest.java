package com.veltetor.teacher.api;

import android.content.Context;

import com.veltetor.teacher.util.AppConstants;

public class AssignFeedbackRequest extends BaseRequest {
    public AssignFeedbackRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setUrlTemplate("/feedback/{fid}/assign");
        setMethod("POST");
    }

    /**
     * @param assign_device (Option) PC, MOBILE_WEB, MOBILE_APP
     */
    public void setAssignDevice(String assign_device) {
        // Overwritten by sendForFeedback, which always sets the mobile app device.
        params.put("assign_device", assign_device);
    }

    /**
     * @param members (Required)
     *                학생 회원으로 전송할 경우 회원 시퀀스, 수강생인 경우 member_feedback_transaction_id
     */
    public void setMembers(String members) {
        // One string carries every recipient; student and member ids use different id kinds.
        params.put("members", members);
    }

    /** (선택 가능한 피드백이 있을 경우 필수) */
    public void setMemo(String memo) {
        params.put("memo", memo);
    }

    /**
     * @param is_important (Option) 피드백 쪽지 중요여부
     *                     Y: 중요, N: 일반
     */
    public void setMemoImportant(boolean is_important) {
        params.put("memo_is_important", is_important ? "Y" : "N");
    }

    /**
     * @param thanks_seq (Option, 선택된 피드백이 있을 경우에만) 감사 메시지 시퀀스
     */
    public void setThanksSeq(String thanks_seq) {
        params.put("thanks_seq", thanks_seq);
    }

    /**
     * Sets the device and fills {fid} right before sending; a null fid makes String.replace throw.
     */
    public void sendForFeedback(String fid) {
        setAssignDevice(AppConstants.platformMobileApp);
        setPath(getUrlTemplate().replace("{fid}", fid));
        super.send();
    }

    public void setSessionId(String session_id) {
        params.put("session_id", session_id);
    }
}
