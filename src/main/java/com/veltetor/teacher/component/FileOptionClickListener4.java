package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 5. Starts the permission check and download for index 4, only in read-only mode.
 */
class FileOptionClickListener4 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener4(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(4);
        }
    }
}
