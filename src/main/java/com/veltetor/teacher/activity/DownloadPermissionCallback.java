/*
 * Storage permission callback for guide downloads. When permission is granted it starts the guide
 * download through the activity. When it is denied it shows a toast with the download permission
 * warning.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class DownloadPermissionCallback implements CourseActivityCallback {
    final SelectCourseActivity activity;

    DownloadPermissionCallback(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onGranted() {
        this.activity.downloadGuide();
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(this.activity.getString(R.string.PERMISSION_WARN_DOWNLOAD));
    }
}
