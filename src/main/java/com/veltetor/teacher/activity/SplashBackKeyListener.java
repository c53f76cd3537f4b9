/*
 * Consumes only the release of an uncanceled back-key press on the dialog it is set on, so the
 * dialog's back handling on release does not run; everything else passes through.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * Inner listener for back pressed action.
 */
class SplashBackKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    SplashBackKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled());
    }
}
