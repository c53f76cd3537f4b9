package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 * Button of the class screen's notice and confirm dialogs that only closes the dialog.
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final CourseActivity activity;

    CancelDialogClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens beyond the dialog's own dismissal.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
