/*
 * On click, requests the dialog's delete confirmation with the fixed option number 7.
 */
package com.veltetor.teacher.component;

import android.view.View;

class Option7ClickListener implements View.OnClickListener {
    Option7ClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDelete(7);
    }

    final AttachmentDialog owner;
}
