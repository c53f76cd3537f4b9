/*
 * Reacts to the result of the gallery's permission request: when granted it loads the images, and
 * when denied it shows a warning toast and closes the gallery.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class GalleryPermissionListener implements CourseActivityCallback {
    final GalleryActivity activity;

    GalleryPermissionListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.loadImages();
    }

    @Override
    public void onDenied() {
        // Without the permission the gallery has nothing to show, so the screen closes after the
        // warning.
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_GALLERY));
        activity.finish();
    }
}
