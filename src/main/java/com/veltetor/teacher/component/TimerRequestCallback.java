/*
 * Delivers request outcomes to CourseTimerController. Failures pass the error and response body to
 * handleError, dropping the header and params. Successes pass the JSON to handleResult. Progress
 * and message events are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class TimerRequestCallback implements ResultCallback
{
	// Fields
	final CourseTimerController controller;

	TimerRequestCallback(CourseTimerController controller)
    {
    	this.controller = controller;
    }


	@Override
	public void onFailure(Throwable err, String responseBody, String responseHeader, RequestParams params)
	{
		// handleError calls toString on the error, so a null error would fail there.
		controller.handleError(err, responseBody);
	}

	@Override
	public void onProgress(long progress, long total)
	{
	}

	@Override
	public void onSuccess(JSONObject response, String text, RequestParams params)
	{
		controller.handleResult(response);
	}

	@Override
	public void onMessage(String message)
	{
	}
	
}
