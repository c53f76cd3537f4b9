/*
 * Dialog click handler whose onClick does nothing, so a button bound to it adds no action beyond
 * the dialog's own.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final AttachmentDialog owner;

    EmptyDialogClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }
}
