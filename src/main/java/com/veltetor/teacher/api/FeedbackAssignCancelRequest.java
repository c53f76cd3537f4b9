/*
 * Builds a POST cancelling a feedback assignment. The transaction id goes into params, and
 * sendForFeedback fills {fid} before sending with the default timeout.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class FeedbackAssignCancelRequest extends BaseRequest {
    public FeedbackAssignCancelRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setUrlTemplate("/feedback/{fid}/assign/cancel");
        setHttpMethod("POST");
    }

    public void setTransactionId(String transactionId) {
        params.put("transaction_id", transactionId);
    }

    public void sendForFeedback(String fid) {
        setPath(getUrlTemplate().replace("{fid}", fid));
        super.send();
    }
}
