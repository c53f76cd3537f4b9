/*
 * Consumes the back key on release when that key event was not canceled, keeping the dialog from
 * running its own back handling; other keys are left alone.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyCancelListener2 implements DialogInterface.OnKeyListener {

    final AttachmentDialog owner;

    BackKeyCancelListener2(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(final DialogInterface dialog,
                         final int keyCode, final KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)
                && (!event.isCanceled());
    }

}
