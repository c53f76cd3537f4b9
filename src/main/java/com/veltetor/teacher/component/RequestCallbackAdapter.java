/*
 * Adapts the shared request callback to the selector. Successes go to onResponse and failures to
 * onError, both without the path and params. Progress and message events are ignored.
 */
package com.veltetor.teacher.component;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import com.veltetor.teacher.api.ResultCallback;

class RequestCallbackAdapter implements ResultCallback
{
	final RandomSelectorDialog owner;

	RequestCallbackAdapter(RandomSelectorDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject response, String path, RequestParams params)
	{
		owner.onResponse(response);
	}

	@Override
	public void onFailure(Throwable throwable, String content, String path, RequestParams params)
	{
		owner.onError(throwable, content);
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize)
	{
	}

	@Override
	public void onMessage(String content)
	{
	}
}
