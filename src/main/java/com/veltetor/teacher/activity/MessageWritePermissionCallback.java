/*
 * Permission callback for file attachment: on a grant it continues straight into the activity's
 * addFile, and on a denial it shows a warning toast and leaves the screen open.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class MessageWritePermissionCallback implements CourseActivityCallback {
    final MessageWriteActivity activity;

    MessageWritePermissionCallback(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.addFile();
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_FILE_ATTACHMENT));
    }
}
