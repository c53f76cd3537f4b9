/*
 * On click, starts the dialog's permission-checked download with argument 1, but only when the
 * dialog is read-only; otherwise the click is ignored.
 */
package com.veltetor.teacher.component;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    ToggleClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(1);
        }
    }

    final AttachmentDialog owner;
}
