/*
 * Routes a tap on the third row's delete icon to confirmDelete with the zero-based index 2.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem3Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem3Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(2);
    }
}
