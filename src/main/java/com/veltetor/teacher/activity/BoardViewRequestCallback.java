/*
 * Receives upload request results for the board screen. Success and failure follow the same order:
 * reset both uploaders, close the file progress dialog, pass the response or error to the
 * activity, then clear the comment and video upload flags. Progress callbacks drive the dialog's
 * percentage.
 */
package com.veltetor.teacher.activity;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import com.veltetor.teacher.api.ResultCallback;

class BoardViewRequestCallback implements ResultCallback {

    BoardViewRequestCallback(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response, String method, RequestParams params) {
        // Each uploader is reset only if it exists, since either may be unset depending on the
        // kind of upload.
        if(activity.fileUploader != null) activity.fileUploader.reset();
        if(activity.commentUploader != null) activity.commentUploader.reset();
        activity.dismissFileProgressDialog();
        activity.handleUploadResult(response);
        // The flags are cleared after the handler runs, so handleUploadResult still sees which
        // kind of upload finished.
        activity.isCommentUpload = false;
        activity.isVideoUpload = false;
    }

    @Override
    public void onFailure(Throwable e, String responseString, String method, RequestParams params) {
        if(activity.fileUploader != null) activity.fileUploader.reset();
        if(activity.commentUploader != null) activity.commentUploader.reset();
        activity.dismissFileProgressDialog();
        activity.handleUploadError(e, responseString);
        activity.isCommentUpload = false;
        activity.isVideoUpload = false;
    }

    @Override
    public void onProgress(long written, long totalSize) {
        // Progress is ignored while the dialog is hidden.
        if(activity.fileProgressDialog.isShowing()) {
            activity.fileProgressDialog.setMax(100);
            // The percentage is computed in long arithmetic before the int cast. For example, 512
            // of 2048 bytes gives 51200 / 2048 = 25. totalSize must be nonzero.
            activity.fileProgressDialog.setProgress((int)((written * 100) / totalSize));
        }
    }

    @Override
    public void onMessage(String message) {}

    final BoardViewActivity activity;
}
