/*
 * Routes a tap on the fifth row's delete icon to confirmDelete with the zero-based index 4.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem5Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem5Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(4);
    }
}
