/*
 * Posts to the feedback assign-off path; the caller sets the member feedback transaction id as a
 * body parameter before sending through the inherited send.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class AssignFeedbackOffRequest extends BaseRequest {
    public AssignFeedbackOffRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/feedback/assign/off");
        setMethod("POST");
    }

    /**
     *
     * @param member_feedback_transaction_id (Required) 수강생 피드백 트랜잭션 시퀀스
     */
    public void setMemberFeedbackTransactionId(String member_feedback_transaction_id) {
        params.put("member_feedback_transaction_id", member_feedback_transaction_id);
    }
}
