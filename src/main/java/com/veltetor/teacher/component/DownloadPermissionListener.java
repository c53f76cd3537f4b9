/*
 * Permission result handler for one attachment index. A grant calls the owner's
 * onAttachmentClicked with that index, and a denial shows the download-permission warning toast
 * through the application controller.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class DownloadPermissionListener implements CourseActivityCallback {

    final AttachmentDialog owner;
    final int index;

    DownloadPermissionListener(AttachmentDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onGranted() {
        owner.onAttachmentClicked(index);
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(owner.context.getString(R.string.PERMISSION_WARN_DOWNLOAD));
    }
}
