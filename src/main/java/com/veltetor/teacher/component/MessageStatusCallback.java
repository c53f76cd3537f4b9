package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Routes the status reply to handleResponse and failures with their error response to
 * onRequestError. Progress and messages are ignored.
 */
class MessageStatusCallback implements ResultCallback {

    final MessageStatusDialog statusDialog;

    MessageStatusCallback(MessageStatusDialog statusDialog) {
        this.statusDialog = statusDialog;
    }

    @Override
    public void onSuccess(JSONObject json, String path, RequestParams params) {
        statusDialog.handleResponse(json);
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onFailure(Throwable error, String errorResponse, String path, RequestParams params) {
        statusDialog.onRequestError(error, errorResponse);
    }

    @Override
    public void onMessage(String message) {
    }

}
