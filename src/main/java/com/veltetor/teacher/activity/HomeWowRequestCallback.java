/*
 * Relays a HomeWow request's outcome to the activity: a success JSON goes to onResponse, and a
 * failure's error and body text go to onError. Progress and message events are ignored, and url
 * and params are never read.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class HomeWowRequestCallback implements ResultCallback {

    final HomeWowActivity activity;

    HomeWowRequestCallback(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSuccess(JSONObject response, String url, RequestParams params) {
        activity.onResponse(response);
    }

    @Override
    public void onFailure(Throwable error, String content, String url, RequestParams params) {
        activity.onError(error, content);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
