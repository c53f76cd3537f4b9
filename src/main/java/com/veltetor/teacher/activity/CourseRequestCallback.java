package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Shared callback of every request of the class screen. Replies are routed by their referer in
 * onApiResponse; failures carry the request path so onRequestError can tell requests apart.
 */
class CourseRequestCallback implements ResultCallback {
    final CourseActivity activity;

    CourseRequestCallback(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject jsonResult, final String path, final RequestParams requestParams) {
        activity.onApiResponse(jsonResult);
    }

    @Override
    public void onFailure(final Throwable error, final String rawResult, final String path, final RequestParams requestParams) {
        activity.onRequestError(error, rawResult, path);
    }

    @Override
    public void onProgress(final long bytes, final long total) {
    }

    @Override
    public void onMessage(final String rawResult) {
    }
}
