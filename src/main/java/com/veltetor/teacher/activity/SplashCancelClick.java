package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener that opens the store when pressed.
 */
class SplashCancelClick implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashCancelClick(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as SplashRetryClick: this button also opens the store.
     */
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.openStore();
    }
}
