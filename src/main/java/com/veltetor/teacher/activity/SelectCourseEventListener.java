/*
 * Runs side-menu commands on the course selection screen by result code, then closes the side menu
 * if it is open, whatever the code was.
 */
package com.veltetor.teacher.activity;

import android.content.Intent;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.AppConfig;

/**
 *
 * Inner listener for side menu actions on the course selection activity.
 */
class SelectCourseEventListener implements ActionListener {
    final SelectCourseActivity activity;

    SelectCourseEventListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tag, int code, String payload) {
        if (code == AppConstants.resultCode106) {
            activity.logEvent("menu_refresh");
            // The progress dialog is shown only when not already up and the activity is not
            // finishing, so no dialog opens over a closing screen.
            if (!activity.progressDialog.isShowing() && !activity.isFinishing()) {
                activity.progressDialog.show();
            }
            activity.refreshAll();
        } else if (code == AppConstants.resultCode110) {
            activity.confirmLogoutOrClose();
        } else if (code == AppConstants.resultCode129) {
            if (!activity.isFinishing()) {
                // Settings are loaded before show so the notice dialog opens with current values.
                activity.noticeDialog.loadSettings();
                activity.noticeDialog.show();
            }
        } else if (code == AppConstants.resultCode131) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The web view screen receives its target under the "url" extra, built by
            // AppConfig.buildUrl from modifyPath.
            intent.putExtra("url", AppConfig.buildUrl(AppConstants.modifyPath));
            activity.startActivity(intent);
        }
        if (activity.sideMenuDialog != null && activity.sideMenuDialog.isShowing()) {
            activity.sideMenuDialog.dismiss();
        }
    }
}
