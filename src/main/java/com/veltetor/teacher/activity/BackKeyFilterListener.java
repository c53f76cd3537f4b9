/*
 * Key listener that consumes the back key's release when the key was not cancelled, so back never
 * dismisses the dialog. Every other key passes through.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFilterListener implements DialogInterface.OnKeyListener {

    final BoardViewActivity activity;

    BackKeyFilterListener(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled());
    }
}
