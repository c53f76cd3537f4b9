/*
 * Runnable that restarts the file progress dialog for the upload stage. It sets the
 * uploading-video title and zero progress, then shows the dialog with its negative button enabled.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.View;

import com.veltetor.teacher.R;

class ShowUploadProgressTask implements Runnable {

    final BoardViewActivity activity;

    ShowUploadProgressTask(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String msg = activity.getString(R.string.BOARD_UPLOADING_VIDEO);
        activity.fileProgressDialog.hide();
        activity.fileProgressDialog.setProgress(0);
        activity.fileProgressDialog.setTitle(msg);
        activity.fileProgressDialog.show();
        // The button is looked up only after show, because an AlertDialog creates its buttons when
        // first shown.
        activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
    }
}
