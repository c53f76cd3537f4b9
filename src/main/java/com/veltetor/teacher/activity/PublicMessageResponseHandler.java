/*
 * Request callback that sends a successful JSON response to handleResponse, and sends a failure's
 * error and content to onRequestError while dropping the url and params. Progress and message
 * events are ignored, and failures here do reach the activity, unlike with
 * PublicMessageJsonCallback.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class PublicMessageResponseHandler implements ResultCallback {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageResponseHandler(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response, String url, RequestParams params) {
    publicMessageActivity.handleResponse(response);
  }
  
  @Override
  public void onProgress(long bytesWritten, long totalSize) {}
  
  @Override
  public void onMessage(String message) {}
  
  @Override
  public void onFailure(Throwable error, String content, String url, RequestParams params) {
    publicMessageActivity.onRequestError(error, content);
  }
}
