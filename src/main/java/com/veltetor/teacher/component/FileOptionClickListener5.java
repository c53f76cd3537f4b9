package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 6. Starts the permission check and download for index 5, only in read-only mode.
 */
class FileOptionClickListener5 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener5(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(5);
        }
    }
}
