/*
 * Receives BaseRequest outcomes; path and requestParams echo the sent request. BaseRequest calls
 * onMessage only for a network warning that does not stop the send.
 */
package com.veltetor.teacher.api;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public interface ResultCallback {

    void onProgress(long bytesWritten, long totalSize);

    void onMessage(String message);

    void onFailure(Throwable e, String response, String path, RequestParams requestParams);

    void onSuccess(JSONObject response, String path, RequestParams requestParams);


}
