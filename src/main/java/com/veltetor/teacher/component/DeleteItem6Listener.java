/*
 * Routes a tap on the sixth row's delete icon to confirmDelete with the zero-based index 5.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem6Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem6Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(5);
    }
}
