package com.veltetor.teacher.activity;

import android.content.DialogInterface;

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
        // Same action as SplashRetryClick: OK on the optional update also opens the store.
        activity.openStore();
    }
}
