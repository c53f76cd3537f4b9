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
        // directoryType is the file's path under the public storage root, e.g. "Download/a.pdf".
        // The file already there is opened through its absolute path.
        owner.openFileWithIntent(Environment
                .getExternalStoragePublicDirectory(directoryType).getAbsolutePath());
    }
}
