/*
 * Adapts network results for the noise screen: success goes to handleResult, failure goes to
 * handleError, and message and progress updates are ignored.
 */
package com.veltetor.teacher.activity;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import com.veltetor.teacher.api.ResultCallback;

class NoiseRequestCallback implements ResultCallback {
    final NoiseActivity activity;

    NoiseRequestCallback(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject statusCode, String content, RequestParams responseBody) {
        activity.handleResult(statusCode);
    }

    @Override
    public void onFailure(Throwable statusCode, String content, String responseBody, RequestParams headers) {
        // Only the throwable and content text are passed on; the response body and request params
        // are dropped.
        activity.handleError(statusCode, content);
    }

    @Override
    public void onMessage(String content) {}
    @Override
    public void onProgress(long total, long downloaded) {}
}
