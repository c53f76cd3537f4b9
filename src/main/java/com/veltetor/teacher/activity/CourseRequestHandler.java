/*
 * Result callback for a course request. On success it passes the JSON body to the activity's
 * handleResponse. On failure it passes the error and its message string to onRequestError. Message
 * and progress updates are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class CourseRequestHandler implements ResultCallback {
    final SelectCourseActivity activity;

    CourseRequestHandler(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onMessage(String str) {
    }

    @Override
    public void onProgress(long j, long j2) {
    }

    @Override
    public void onSuccess(JSONObject jSONObject, String str, RequestParams requestParams) {
        this.activity.handleResponse(jSONObject);
    }

    @Override
    public void onFailure(Throwable th, String str, String str2, RequestParams requestParams) {
        this.activity.onRequestError(th, str);
    }
}
