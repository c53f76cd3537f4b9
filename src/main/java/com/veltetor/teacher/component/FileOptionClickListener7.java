package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 8. Starts the permission check and download for index 7, only in read-only mode.
 */
class FileOptionClickListener7 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener7(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(7);
        }
    }
}
