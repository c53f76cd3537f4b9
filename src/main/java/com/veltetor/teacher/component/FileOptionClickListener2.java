package com.veltetor.teacher.component;

import android.view.View;

/**
 * Sets the owner's click mode to 2, but only while the owner is read-only.
 */
class FileOptionClickListener2 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener2(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.setClickMode(2);
        }
    }
}
