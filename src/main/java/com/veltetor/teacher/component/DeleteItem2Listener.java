/*
 * Routes a tap on the second row's delete icon to confirmDelete with the zero-based index 1.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem2Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem2Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(1);
    }
}
