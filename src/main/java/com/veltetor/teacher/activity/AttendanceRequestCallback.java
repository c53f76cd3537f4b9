/*
 * Forwards API results to the attendance activity: a success hands only its parsed JSON to
 * onResponse, and a failure passes the error, raw body and request tag to onRequestError; request
 * parameters are dropped in both.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 *
 * Inner listener for API request callback events.
 */
class AttendanceRequestCallback implements ResultCallback {
    final AttendanceActivity activity;

    AttendanceRequestCallback(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject jsonResult, final String rawResult, final RequestParams requestParams) {
        activity.onResponse(jsonResult);
    }

    @Override
    public void onFailure(final Throwable error, final String rawResult, final String requestTag, final RequestParams requestParams) {
        activity.onRequestError(error, rawResult, requestTag);
    }

    /**
     * Progress and message callbacks are ignored.
     */
    @Override
    public void onProgress(final long bytes, final long total) {
    }

    @Override
    public void onMessage(final String rawResult) {
    }
}
