/*
 * Key listener for the picture screen's dialogs that consumes the release of the back key.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HandlingPictureKeyListener implements DialogInterface.OnKeyListener {
    final HandlingPictureActivity activity;

    HandlingPictureKeyListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
         // Returning true for a back-key release that was not cancelled consumes it, so the dialog
         // is not closed by back; every other key event passes through.
         return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
    }
}
