package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 * OK of the delete confirmation: deletes the photo of the member whose id the dialog was opened
 * for.
 */
class DialogStringClickListener implements DialogInterface.OnClickListener {
    final CourseActivity activity;
    final String id;

    DialogStringClickListener(CourseActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deletePhoto(id);
    }
}
