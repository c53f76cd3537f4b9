package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener for error pressed action.
 */
class SplashErrorClick implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashErrorClick(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Ends the splash with flagBit8, the same result the web view returns on close or home.
        activity.finishWithResult(AppConstants.flagBit8);
    }
}
