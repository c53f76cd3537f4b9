/*
 * Asks the attachment dialog to confirm a delete, passing the fixed option number 6.
 */
package com.veltetor.teacher.component;

import android.view.View;

class Option6ClickListener implements View.OnClickListener {
    Option6ClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDelete(6);
    }

    final AttachmentDialog owner;
}
