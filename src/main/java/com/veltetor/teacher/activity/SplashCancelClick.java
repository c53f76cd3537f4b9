package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener that skips the optional update when pressed.
 */
class SplashCancelClick implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashCancelClick(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the splash with flagBit8, so the app goes on with the installed version.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.finishWithResult(AppConstants.flagBit8);
    }
}
