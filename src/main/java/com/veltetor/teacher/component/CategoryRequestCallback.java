/*
 * Passes the outcome of the category request to CategoryPickerDialog. Failures go to
 * handleFailure, successes go to onResponse, and progress and message events are ignored.
 */
package com.veltetor.teacher.component;

import android.util.Log;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class CategoryRequestCallback implements ResultCallback
{

    final CategoryPickerDialog dialog;

    CategoryRequestCallback(CategoryPickerDialog dialog)
    {
    	this.dialog = dialog;
    }


	@Override
	public void onFailure(Throwable err, String responseBody, String responseHeader, RequestParams params) 
	{
		dialog.handleFailure(err, responseBody, responseHeader);
	}

	@Override
	public void onProgress(long progress, long total) 
	{
	}

	@Override
	public void onSuccess(JSONObject response, String text, RequestParams params) 
	{
		dialog.onResponse(response);
		// The raw response is logged only after the dialog has handled it.
		Log.e("TeacherApp", response.toString());
	}

	@Override
	public void onMessage(String message)
	{
	}
}
