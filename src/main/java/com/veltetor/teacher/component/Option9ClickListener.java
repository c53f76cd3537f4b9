/*
 * Asks the attachment dialog to confirm a delete for the fixed option number 9.
 */
package com.veltetor.teacher.component;

import android.view.View;

class Option9ClickListener implements View.OnClickListener {
    Option9ClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDelete(9);
    }

    final AttachmentDialog owner;
}
