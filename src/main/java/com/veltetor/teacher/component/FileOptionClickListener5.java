package com.veltetor.teacher.component;

import android.view.View;

/**
 * Sets the owner's click mode to 5, but only while the owner is read-only.
 */
class FileOptionClickListener5 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener5(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.setClickMode(5);
        }
    }
}
