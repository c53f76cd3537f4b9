/*
 * Routes request results to the feedback history activity. Successes go to onFeedbackSuccess with
 * the URL and parameters, and failures go to onFeedbackFailure with the failing URL, so the
 * activity can tell which request failed.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class FeedbackHistoryRequestCallback implements ResultCallback {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryRequestCallback(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String requestUrl, RequestParams params) {
        activity.onFeedbackSuccess(response, requestUrl, params);
    }

    @Override
    public void onMessage(String message) {
        // No-op.
    }

    @Override
    public void onFailure(Throwable throwable, String responseStr, String requestUrl, RequestParams params) {
        // The request parameters are dropped, and only the URL identifies the request.
        activity.onFeedbackFailure(throwable, responseStr, requestUrl);
    }

    @Override
    public void onProgress(long uploaded, long total) {
        // No-op.
    }
}
