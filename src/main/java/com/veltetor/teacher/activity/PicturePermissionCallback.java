/*
 * Camera permission callback for the picture screen: a grant needs no extra step here, while a
 * denial shows a warning toast and closes the screen.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class PicturePermissionCallback implements CourseActivityCallback {
    final PictureActivity activity;

    PicturePermissionCallback(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_WOW_CAMERA));
        activity.finish();
    }
}
