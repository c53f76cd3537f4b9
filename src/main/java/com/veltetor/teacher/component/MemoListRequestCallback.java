/*
 * Passes request results to MemoListDialog. Success JSON goes to handleResponse, and failures with
 * their error response go to onRequestError. Progress and plain messages are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class MemoListRequestCallback implements ResultCallback {

    final MemoListDialog memoDialog;

    MemoListRequestCallback(MemoListDialog memoDialog2) {
        this.memoDialog = memoDialog2;
    }

    @Override
    public void onSuccess(JSONObject json, String result, RequestParams params) {
        // Only the parsed JSON is passed on; the raw result string and the params are unused.
        memoDialog.handleResponse(json);
    }

    @Override
    public void onProgress(long progress, long max) {
    }

    @Override
    public void onFailure(Throwable error, String errorResponse, String content, RequestParams params) {
        memoDialog.onRequestError(error, errorResponse);
    }

    @Override
    public void onMessage(String message) {
    }

}
