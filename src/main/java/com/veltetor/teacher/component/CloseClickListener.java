/*
 * Dismisses the held attachment dialog through closeDialog whenever the view it is attached to is
 * clicked.
 */
package com.veltetor.teacher.component;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AttachmentDialog dialog;

    CloseClickListener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
