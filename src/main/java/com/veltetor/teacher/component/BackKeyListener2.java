/*
 * Intercepts back-key events on the attachment dialog.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
    BackKeyListener2(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only a completed, uncancelled back release, so the dialog's own back handling
        // does not run; the press and other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            return true;
        }
        return false;
    }

    final AttachmentDialog owner;
}
