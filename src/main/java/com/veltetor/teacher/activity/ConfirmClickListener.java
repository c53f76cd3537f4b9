/*
 * Dialog button handler with two cases. If a transcode is running, it stops it and clears the file
 * progress dialog's title and progress; otherwise it resets the file upload UI.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;

    ConfirmClickListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.videoTranscoder.isTranscoding()) {
            activity.stopVideoTranscode();
            activity.fileProgressDialog.setTitle("");
            activity.fileProgressDialog.setProgress(0);
        } else {
            activity.resetFileUploadUi();
        }
    }
}
