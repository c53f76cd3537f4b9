package com.veltetor.teacher.util;

/**
 * Outcome of a {@link PermissionRequest}: onGranted once every requested permission is held,
 * onDenied when at least one is still refused.
 */
public interface CourseActivityCallback {
    void onGranted();

    void onDenied();
}
