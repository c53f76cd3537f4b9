/*
 * Routes the network results of every comment request the owning dialog makes. Successes go to its
 * response handler and failures to its error handler; progress and message events are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.api.ResultCallback;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

class CommentCallback implements ResultCallback {
  final CommentDialog owner;

  CommentCallback(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(JSONObject response, String path, RequestParams params) {
    // List, write and delete answers all arrive here, and the handler tells them apart by the
    // response's referer path.
    owner.handleWriteResponse(response);
  }

  @Override
  public void onFailure(Throwable error, String responseMessage, String path, RequestParams params) {
    owner.handleError(error, responseMessage, path);
  }

  @Override
  public void onProgress(long count, long total) {
    // currently no-op
  }

  @Override
  public void onMessage(String image) {
    // currently no-op
  }
}
