/*
 * Routes a tap on the fourth row's delete icon to confirmDelete with the zero-based index 3.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DeleteItem4Listener implements View.OnClickListener {
    final AttachmentDialog dialog;

    DeleteItem4Listener(AttachmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDelete(3);
    }
}
