package com.veltetor.teacher.component;

import android.view.View;

/**
 * Sets the owner's click mode to 3, but only while the owner is read-only.
 */
class FileOptionClickListener3 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener3(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.setClickMode(3);
        }
    }
}
