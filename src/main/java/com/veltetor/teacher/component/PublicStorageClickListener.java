package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.os.Environment;

class PublicStorageClickListener implements DialogInterface.OnClickListener {

    final AttachmentDialog owner;
    final String directoryType;

    PublicStorageClickListener(AttachmentDialog owner, String directoryType) {
        this.owner = owner;
        this.directoryType = directoryType;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        // directoryType is an Environment DIRECTORY_* name. The download goes to that shared
        // public folder, given as an absolute path.
        owner.performDownloadFile(Environment
                .getExternalStoragePublicDirectory(directoryType).getAbsolutePath());
    }
}
