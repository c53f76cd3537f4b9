/*
 * Routes the reply to the dialog's settings-load request. A successful JSON response goes to
 * handleResponse, which checks the result code and token before storing values. A failure goes to
 * onRequestError, and other events are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class SettingLoadCallback implements ResultCallback {

    final PushSettingDialog dialog;

    SettingLoadCallback(PushSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response, String responseText, RequestParams params) {
        dialog.handleResponse(response);
    }

    @Override
    public void onFailure(Throwable throwable, String errorMessage, String handler, RequestParams params) {
        dialog.onRequestError(throwable, errorMessage);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onProgress(long progress, long total) {
    }
}
