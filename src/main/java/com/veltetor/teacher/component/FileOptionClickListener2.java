package com.veltetor.teacher.component;

import android.view.View;

/**
 * Tap on slot 3. Starts the permission check and download for index 2, only in read-only mode.
 */
class FileOptionClickListener2 implements View.OnClickListener {

    final AttachmentDialog owner;

    FileOptionClickListener2(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        if (owner.readOnly) {
            owner.requestPermissionAndDownload(2);
        }
    }
}
