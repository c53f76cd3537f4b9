/*
 * Reacts to the camera permission result on the picture screen: a grant needs nothing further,
 * while a denial shows a warning toast and closes the screen.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class HandlingPicturePermissionListener implements CourseActivityCallback {
    final HandlingPictureActivity activity;

    HandlingPicturePermissionListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // No-op.
    }

    @Override
    public void onDenied() {
        // The screen cannot work without the permission, so it closes right after the warning.
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_WOW_CAMERA));
        activity.finish();
    }
}
