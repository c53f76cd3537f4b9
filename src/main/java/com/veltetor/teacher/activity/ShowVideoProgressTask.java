/*
 * Runnable that resets the file progress dialog to zero and gives it a title chosen by the
 * uploading flag. It then shows the dialog with its negative button visible and enabled.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.View;

import com.veltetor.teacher.R;

class ShowVideoProgressTask implements Runnable {

    final BoardViewActivity activity;
    final boolean uploading;

    ShowVideoProgressTask(BoardViewActivity activity, boolean uploading) {
        this.activity = activity;
        this.uploading = uploading;
    }

    @Override
    public void run() {
        // A true uploading flag selects the transcoding-video title, and false selects the
        // uploading-video title.
        String msg = uploading ? activity.getString(R.string.BOARD_TRANSCODING_VIDEO) : activity.getString(R.string.BOARD_UPLOADING_VIDEO);
        activity.fileProgressDialog.setProgress(0);
        activity.fileProgressDialog.setTitle(msg);
        activity.fileProgressDialog.show();
        // Buttons are fetched after show, since an AlertDialog creates them only when it is first
        // shown.
        if (uploading) {
            activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        } else {
            activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
            activity.fileProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        }
    }
}
