/*
 * Adapts network results for GenderSettingDialog. Successes go to handleResponse, failures go to
 * handleError with the failure content, and progress and message events are dropped.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class GenderDialogCallback implements ResultCallback {
    final GenderSettingDialog dialog;

    GenderDialogCallback(GenderSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onSuccess(JSONObject results, String refer, RequestParams param) {
        // The refer argument is not passed on; the dialog reads the referer field from the JSON
        // itself to tell its two requests apart.
        dialog.handleResponse(results);
    }

    @Override
    public void onFailure(Throwable error, String content, String referPath, RequestParams param) {
        dialog.handleError(error, content);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onMessage(String message) {

    }
}
