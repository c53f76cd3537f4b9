/*
 * Permission result callback that keeps one video attachment's url, name, offset, length and total
 * until the outcome arrives. A grant passes them unchanged to handleUploadModeSelected. A denial
 * shows the file attachment permission warning toast.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class ConfirmVideoAttachListener implements CourseActivityCallback {

    final BoardViewActivity activity;
    final String url;
    final String name;
    final long offset;
    final long length;
    final long total;

    ConfirmVideoAttachListener(BoardViewActivity activity, String url, String name, long offset, long length, long total) {
        this.activity = activity;
        this.url = url;
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.total = total;
    }

    @Override
    public void onGranted() {
        activity.handleUploadModeSelected(url, name, offset, length, total);
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_FILE_ATTACHMENT));
    }
}
