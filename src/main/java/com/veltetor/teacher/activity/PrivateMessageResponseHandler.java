/*
 * Request callback that passes a successful JSON response to onServiceResponse, and passes a
 * failure's error, content and url to onRequestError while dropping the params. Progress and
 * message events are ignored, and failures here do reach the activity, unlike with
 * PrivateMessageJsonCallback.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class PrivateMessageResponseHandler implements ResultCallback {
  
  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageResponseHandler(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onSuccess(JSONObject response, String url, RequestParams params) {
    privateMessageActivity.onServiceResponse(response);
  }
  
  @Override
  public void onFailure(Throwable error, String content, String url, RequestParams params) {
    privateMessageActivity.onRequestError(error, content, url);
  }
  
  @Override
  public void onProgress(long bytesWritten, long totalSize) {}
  
  @Override
  public void onMessage(String message) {}
}
