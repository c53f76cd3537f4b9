/*
 * Request callback bound to one PublicMessageActivity that hands each successful response object
 * to it unchanged; the request's url and params are not used.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Passes only successful JSON responses to parseUnreadCounts. Failure, progress and message
 * callbacks do nothing.
 */
class PublicMessageJsonCallback implements ResultCallback {  
  
  /**
   * Held as a strong reference, so the activity stays reachable as long as this callback does.
   */
  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageJsonCallback(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onProgress(long bytesWritten, long totalSize) {}
  
  @Override
  public void onMessage(String message) {}
  
  @Override
  public void onFailure(Throwable error, String content, String url, RequestParams params) {}

  @Override
  public void onSuccess(JSONObject response, String url, RequestParams params) {
    publicMessageActivity.parseUnreadCounts(response);
  }
}
