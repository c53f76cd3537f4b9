package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Passes only successful JSON responses to handleUnreadCounts. Failure, progress and message
 * callbacks do nothing, so this request gets no error handling here.
 */
class PrivateMessageJsonCallback implements ResultCallback {

  final PrivateMessageActivity privateMessageActivity;
  
  @Override
  public void onMessage(String message) {}
  
  @Override
  public void onProgress(long bytesWritten, long totalSize) {}
  
  @Override
  public void onFailure(Throwable error, String content, String url, RequestParams params) {}

  PrivateMessageJsonCallback(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }

  @Override
  public void onSuccess(JSONObject response, String url, RequestParams params) {
    privateMessageActivity.handleUnreadCounts(response);
  }
}
