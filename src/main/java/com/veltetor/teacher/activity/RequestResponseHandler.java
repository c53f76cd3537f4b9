/*
 * Result callback for CardSelectActivity's server requests. A success hands the JSON body to
 * onServerResponse, and a failure hands the error and response message to onRequestError. Progress
 * and server-message events are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class RequestResponseHandler implements ResultCallback {

    final CardSelectActivity activity;

    RequestResponseHandler(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String responseMessage, RequestParams params) {
        activity.onServerResponse(json);
    }

    @Override
    public void onFailure(Throwable error, String responseMessage, String responseCode, RequestParams params) {
        activity.onRequestError(error, responseMessage);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onMessage(String serverMessage) {

    }
}
