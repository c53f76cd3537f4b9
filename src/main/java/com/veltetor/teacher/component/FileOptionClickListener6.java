package com.veltetor.teacher.component;

import android.view.View;

/**
 * Sets the owner's click mode to 6, but only while the owner is read-only.
 */
class FileOptionClickListener6 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener6(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.setClickMode(6);
        }
    }
}
