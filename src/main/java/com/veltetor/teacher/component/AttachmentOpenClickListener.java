/*
 * Dialog button handler that downloads the attachment at the owner's selectedIndex, passing its
 * URL and name. A negative index skips the download. The index is read at click time, so it
 * reflects the latest selection.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

import com.veltetor.teacher.model.AttachmentInfo;

class AttachmentOpenClickListener implements DialogInterface.OnClickListener {

    final AttachmentDialog owner;

    AttachmentOpenClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        if (owner.selectedIndex >= 0) {
            owner.downloadFile(((AttachmentInfo) owner.attachments.get(owner.selectedIndex))
                    .getUrl(), ((AttachmentInfo) owner.attachments.get(owner.selectedIndex))
                    .getName());
        }
    }
}
