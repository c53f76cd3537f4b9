/*
 * Adapts request callbacks to the picture screen. Successes pass only the response JSON to
 * handleResponse, and failures pass the throwable, the raw response and the failing URL to
 * onError; messages and progress are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class HandlingPictureRequestCallback implements ResultCallback {
    final HandlingPictureActivity activity;

    HandlingPictureRequestCallback(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String requestUrl, RequestParams params) {
        // The URL and parameters are dropped here, so the response alone has to tell the activity
        // what it answers.
        activity.handleResponse(response);
    }

    @Override
    public void onMessage(String message) {
        // No-op.
    }

    @Override
    public void onFailure(Throwable throwable, String responseStr, String requestUrl, RequestParams params) {
        activity.onError(throwable, responseStr, requestUrl);
    }

    @Override
    public void onProgress(long uploaded, long total) {
        // No-op.
    }
}
