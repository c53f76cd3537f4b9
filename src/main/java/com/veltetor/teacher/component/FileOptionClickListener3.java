package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 4. Starts the permission check and download for index 3, only in read-only mode.
 */
class FileOptionClickListener3 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener3(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(3);
        }
    }
}
