/*
 * Feeds a successful response to the activity's handleUnreadCounts. Every other event is dropped,
 * including failures, so a failed request leaves the unread counts as they were and reports
 * nothing from here.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class HomeWowRequestResultCallback implements ResultCallback {

    final HomeWowActivity activity;

    HomeWowRequestResultCallback(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSuccess(JSONObject response, String url, RequestParams params) {
        activity.handleUnreadCounts(response);
    }

    @Override
    public void onFailure(Throwable error, String content, String url, RequestParams params) {
    }
}
