/*
 * Adapts the API result interface for MessageReceiveDialog: success JSON goes to handleResponse
 * and failures go to showErrorMessage, while message and progress events are ignored. The dialog
 * creates one instance for each of its two requests.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class MessageReceiveCallback implements ResultCallback {
    final MessageReceiveDialog dialog;

    MessageReceiveCallback(MessageReceiveDialog messageReceiveDialog) {
        dialog = messageReceiveDialog;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSuccess(JSONObject response, String referer, RequestParams params) {
        dialog.handleResponse(response);
    }

    @Override
    public void onFailure(Throwable failure, String response, String request, RequestParams params) {
        dialog.showErrorMessage(failure, response);
    }

    @Override
    public void onProgress(long progress, long total) {
    }
}
