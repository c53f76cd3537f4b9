/*
 * Passes results of checklist network requests to the activity. The JSON root of a success goes to
 * handleResponse, and a failure's error, content and action go to handleRequestError. The request
 * params are not passed on.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class ChecklistRequestHandler implements ResultCallback {
    final ChecklistActivity activity;

    ChecklistRequestHandler(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject root, String action, RequestParams param) {
        activity.handleResponse(root);
    }

    @Override
    public void onFailure(Throwable error, String content, String action, RequestParams param) {
        activity.handleRequestError(error, content, action);
    }

    /**
     * Upload progress and messages are received but not acted on.
     */
    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onMessage(String message) {

    }
}
