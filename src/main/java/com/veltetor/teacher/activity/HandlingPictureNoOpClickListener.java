/*
 * Dialog button listener that does nothing, so the button only closes the dialog through the
 * dialog's own handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class HandlingPictureNoOpClickListener implements DialogInterface.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureNoOpClickListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op.
    }
}
