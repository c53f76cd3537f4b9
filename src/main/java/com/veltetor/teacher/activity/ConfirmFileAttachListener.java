/*
 * Permission result callback that keeps the details of one file attachment until the permission
 * outcome arrives. On grant it passes url, name, MIME type, thumbnail, start time and end time
 * unchanged to handleCommentUploadMode. On denial it shows the file attachment permission warning
 * toast.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class ConfirmFileAttachListener implements CourseActivityCallback {

    final BoardViewActivity activity;
    final String url;
    final String name;
    final String mimeType;
    final String thumbnail;
    final long startTime;
    final long endTime;

    ConfirmFileAttachListener(BoardViewActivity activity, String url, String name, String mimeType, String thumbnail, long startTime, long endTime) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.mimeType = mimeType;
        this.thumbnail = thumbnail;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onGranted() {
        activity.handleCommentUploadMode(url, name, mimeType, thumbnail, startTime, endTime);
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_FILE_ATTACHMENT));
    }
}
