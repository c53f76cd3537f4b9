package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Routes success JSON to handleResponse and failures with their error response to handleFailure.
 * Progress and messages are ignored.
 */
class MessageRequestCallback implements ResultCallback {

    final AlarmCenterDialog messageDialog;

    MessageRequestCallback(AlarmCenterDialog messageDialog2) {
        this.messageDialog = messageDialog2;
    }

    @Override
    public void onSuccess(JSONObject json, String result, RequestParams params) {
        messageDialog.handleResponse(json);
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onFailure(Throwable error, String errorResponse, String content, RequestParams params) {
        messageDialog.handleFailure(error, errorResponse);
    }

    @Override
    public void onMessage(String message) {}

}
