package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 9. Starts the permission check and download for index 8, only in read-only mode.
 */
class FileOptionClickListener8 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener8(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(8);
        }
    }
}
