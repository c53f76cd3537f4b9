package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

/**
 * Storage permission for the student photo: once granted, the camera/gallery choice opens for the
 * selected member.
 */
class PermissionCallbackAdapter implements CourseActivityCallback {
    final CourseActivity activity;

    PermissionCallbackAdapter(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.showCameraLayout(activity.pendingPhotoMemberId);
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_FILE_ATTACHMENT));
    }
}
