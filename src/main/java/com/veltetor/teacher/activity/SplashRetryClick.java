/*
 * Button handler that calls the activity's openStore when pressed; the dialog and button index are
 * not read.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener that opens the store when pressed.
 */
class SplashRetryClick implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashRetryClick(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.openStore();
    }
}
