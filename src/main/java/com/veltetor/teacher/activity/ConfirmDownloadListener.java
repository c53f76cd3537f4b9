/*
 * Permission result callback for one download URL. A grant continues to confirmDownload with the
 * stored URL. A denial shows the download permission warning toast through ApplicationController.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.CourseActivityCallback;

class ConfirmDownloadListener implements CourseActivityCallback {

    final BoardViewActivity activity;
    final String urlString;

    ConfirmDownloadListener(BoardViewActivity activity, String urlString) {
        this.activity = activity;
        this.urlString = urlString;
    }

    @Override
    public void onGranted() {
        activity.confirmDownload(urlString);
    }

    @Override
    public void onDenied() {
        ApplicationController.getInstance().showToast(activity.getString(R.string.PERMISSION_WARN_DOWNLOAD));
    }
}
