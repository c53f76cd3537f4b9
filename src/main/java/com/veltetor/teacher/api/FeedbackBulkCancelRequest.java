/*
 * Builds a POST to the fixed /feedback/bulk/cancel path; its only parameter is the transaction id
 * given to setTransactionId.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class FeedbackBulkCancelRequest extends BaseRequest {
    public FeedbackBulkCancelRequest(Context c, ResultCallback callback, boolean debugMode) {
        super(c, callback, debugMode);

        setPath("/feedback/bulk/cancel");
        setHttpMethod("POST");
    }

    public void setTransactionId(String transactionId) {
        params.put("transaction_id", transactionId);
    }
}
