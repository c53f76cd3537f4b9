/*
 * Result callback whose four handlers all have empty bodies, so a request given this callback
 * finishes with no visible effect. It holds the AlarmCenterDialog passed in.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class NullDialogCallback implements ResultCallback {
    final AlarmCenterDialog owner;

    NullDialogCallback(AlarmCenterDialog caller) {
        this.owner = caller;
    }

    @Override
    public void onSuccess(JSONObject results, String refer, RequestParams param) {
    }

    @Override
    public void onFailure(Throwable error, String content, String referPath, RequestParams param) {
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onMessage(String message) {
    }
}
