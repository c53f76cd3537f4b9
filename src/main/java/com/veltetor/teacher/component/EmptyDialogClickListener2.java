/*
 * Its onClick has an empty body, so clicking a button bound to it triggers only the dialog's own
 * behaviour.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {

    final AttachmentDialog owner;

    EmptyDialogClickListener2(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
    }
}
