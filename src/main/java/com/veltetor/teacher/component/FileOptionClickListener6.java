package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 7. Starts the permission check and download for index 6, only in read-only mode.
 */
class FileOptionClickListener6 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener6(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(6);
        }
    }
}
