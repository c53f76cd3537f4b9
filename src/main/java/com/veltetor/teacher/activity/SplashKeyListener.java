/*
 * Returns true only for the release of an uncanceled back-key press, consuming it so the dialog's
 * own back handling skips it; presses and other keys go on as usual.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * Inner listener for back-key pressed action.
 */
class SplashKeyListener implements DialogInterface.OnKeyListener {
    final SplashActivity activity;

    SplashKeyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled());
    }
}
