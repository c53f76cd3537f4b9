/*
 * Adapts request callbacks to the course report activity. Successes go to handleResponse with the
 * URL and parameters, so the activity can tell which request answered, and failures go to onError;
 * messages and progress are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class CourseReportRequestCallback implements ResultCallback {
    final CourseReportActivity activity;

    CourseReportRequestCallback(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String requestUrl, RequestParams params) {
        activity.handleResponse(response, requestUrl, params);
    }

    @Override
    public void onMessage(String message) {
        // No-op.
    }

    @Override
    public void onFailure(Throwable throwable, String responseStr, String requestUrl, RequestParams params) {
        // Only the throwable and raw response reach the activity, while the failing URL and
        // parameters are dropped.
        activity.onError(throwable, responseStr);
    }

    @Override
    public void onProgress(long uploaded, long total) {
        // No-op.
    }
}
