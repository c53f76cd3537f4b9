/*
 * Forwards a click to the dialog's delete confirmation, passing the fixed option number 8.
 */
package com.veltetor.teacher.component;

import android.view.View;

class Option8ClickListener implements View.OnClickListener {
    Option8ClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDelete(8);
    }

    final AttachmentDialog owner;
}
