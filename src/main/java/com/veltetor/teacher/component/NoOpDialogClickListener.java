/*
 * Dialog button listener that does nothing on click; it holds the dialog only as a reference.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final AttachmentDialog owner;
}
