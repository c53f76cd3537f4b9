/*
 * Dialog button listener that resolves its stored path to a public external storage directory. It
 * passes that directory's absolute path to the activity's openDownloadedFile.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.os.Environment;

class StoragePathDialogListener implements DialogInterface.OnClickListener {

    final BoardViewActivity activity;
    final String path;

    StoragePathDialogListener(BoardViewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openDownloadedFile(Environment.getExternalStoragePublicDirectory(path).getAbsolutePath());
    }
}
