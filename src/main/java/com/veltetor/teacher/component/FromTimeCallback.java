/*
 * Receives the outcome of the quiet-hour requests that PushSettingDialog sends when either the
 * start or the end time is saved. Success, progress and message events are ignored. Only a failure
 * is passed on, to onRequestError, which shows a toast and closes the dialog.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class FromTimeCallback implements ResultCallback {

    final PushSettingDialog dialog;

    FromTimeCallback(PushSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response, String responseText, RequestParams params) {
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
