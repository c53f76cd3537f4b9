package com.veltetor.teacher.component;

import android.content.DialogInterface;

import com.veltetor.teacher.model.AttachmentInfo;
import com.veltetor.teacher.util.AppConstants;

class AttachmentDialogClickListener implements DialogInterface.OnClickListener {
    AttachmentDialogClickListener(AttachmentDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A negative selectedIndex means nothing is selected, so nothing is reported; otherwise the
        // selected attachment's id goes to the listener as a delete.
        if (owner.selectedIndex >= 0)
            owner.listener.onAction(getClass().getName(), AppConstants.resultCode123, ((AttachmentInfo) owner.attachments.get(owner.selectedIndex)).getId());
    }

    final AttachmentDialog owner;
}
