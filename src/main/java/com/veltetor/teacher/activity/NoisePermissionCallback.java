/*
 * Permission callback for the noise meter: a grant sets permissionGranted and starts recording,
 * and a denial shows a warning toast and closes the activity.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class NoisePermissionCallback implements CourseActivityCallback {
    final NoiseActivity activity;

    NoisePermissionCallback(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.permissionGranted = true;
        activity.startRecording();
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.NOISEMETER_WARN_CANNOT_USE));
        activity.finish();
    }
}
