/*
 * Bridges request results to WowSettingDialog: success goes to handleResult and failure goes to
 * handleError with its content, while progress and message events are ignored. Both dialog
 * handlers first post the progress dismissal.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class WowRequestCallback implements ResultCallback {
    final WowSettingDialog dialog;

    WowRequestCallback(WowSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void onSuccess(JSONObject results, String refer, RequestParams param) {
        dialog.handleResult(results);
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
