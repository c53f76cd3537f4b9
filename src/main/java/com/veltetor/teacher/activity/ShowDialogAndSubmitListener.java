/*
 * Delete confirmation button. It shows the progress dialog if it is not already showing and the
 * activity is still alive, then submits the delete request for the captured course uid. The
 * request is submitted even when the dialog is not shown.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ShowDialogAndSubmitListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;
    final String courseUid;

    ShowDialogAndSubmitListener(SelectCourseActivity selectCourseActivity, String str) {
        this.activity = selectCourseActivity;
        this.courseUid = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!this.activity.progressDialog.isShowing() && !this.activity.isFinishing()) this.activity.progressDialog.show();
        this.activity.courseDeleteRequest.submit(this.courseUid);
    }
}
