/*
 * Passes request results on to the adapter. On success only the JSON data goes to onResponse, and
 * on failure the error and response string go to onError. The message and request params are
 * dropped, and message and progress events do nothing.
 */
package com.veltetor.teacher.adapter;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class RequestCallback implements ResultCallback {
	final ChecklistAdapter adapter;
	
	RequestCallback(ChecklistAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onSuccess(JSONObject data, String message, RequestParams requestParams) {
		adapter.onResponse(data);
	}

	@Override
	public void onFailure(Throwable error, String response, String message, RequestParams requestParams) {
		adapter.onError(error, response);
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onProgress(long progress, long total) {
	}
}
