/*
 * Dialog button listener that saves the current photo, whichever button it is attached to.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class HandlingPictureDialogClickListener implements DialogInterface.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureDialogClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savePhoto();
    }
}
