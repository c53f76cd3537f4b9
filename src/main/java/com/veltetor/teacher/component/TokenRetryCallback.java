/*
 * Handles the reply to the device token registration started by registerDevice. On success it
 * sends the dialog's settings request again, so the new reply passes through handleResponse once
 * more. On failure it shows an error through onRequestError, which closes the dialog.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class TokenRetryCallback implements ResultCallback {

    final PushSettingDialog dialog;

    TokenRetryCallback(PushSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response, String responseText, RequestParams params) {
        dialog.settingsRequest.send();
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
