/*
 * Dialog button that resolves the public external storage directory of the type given at
 * construction and passes its absolute path to the activity's openLocalFile. The directory is
 * looked up at click time, not when the dialog is built.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.os.Environment;

class ExternalDirectoryClickListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;
    final String directoryType;

    ExternalDirectoryClickListener(SelectCourseActivity selectCourseActivity, String str) {
        this.activity = selectCourseActivity;
        this.directoryType = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.openLocalFile(Environment.getExternalStoragePublicDirectory(this.directoryType).getAbsolutePath());
    }
}
