/*
 * Routes a tap on the first row's delete icon to confirmDelete with the zero-based index 0.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem1Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem1Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(0);
    }
}
