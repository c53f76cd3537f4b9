/*
 * Turns each menu action code into one CourseActivity call after closing the menu. The codes are
 * tested in a single if-else chain, so at most one branch runs, and an unknown code only closes
 * the menu.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * Runs the class screen's main menu rows (MenuDialog action codes), then closes the menu.
 */
class CourseMenuListener implements ActionListener {
    final CourseActivity activity;

    CourseMenuListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tag, int code, String payload) {
        // The menu is closed first for every code, including codes that no branch matches; the
        // null check covers a menuDialog that is null.
        if (activity.menuDialog != null && activity.menuDialog.isShowing())
            activity.menuDialog.dismiss();

        if (code == AppConstants.ACTION_RANDOM_SELECT) {
            // isFinishing stops a dialog from being shown on an activity that is already closing;
            // the same guard is used for profileDialog below.
            if (!activity.isFinishing()) activity.randomDialog.show();
        } else if (code == AppConstants.ACTION_TIMER) {
            activity.seatPopup.showSettings();
            activity.renderSeatingChart(true);
        } else if (code == AppConstants.ACTION_REFRESH) {
            activity.refreshCourse();
        } else if (code == AppConstants.ACTION_SELECT_ALL) {
            activity.selectAllMembers();
        } else if (code == AppConstants.ACTION_ATTENDANCE) {
            activity.openAttendance();
        } else if (code == AppConstants.ACTION_REMOVE_HISTORY) {
            activity.openFeedbackHistory();
        } else if (code == AppConstants.ACTION_VIEW_REPORT) {
            activity.openCourseReport();
        } else if (code == AppConstants.ACTION_RESET_POINTS) {
            // The settings dialog opened on its "points from" date.
            activity.profileDialog.setPeriodLayoutExpanded(true);
            if (!activity.isFinishing()) activity.profileDialog.show();
        } else if (code == AppConstants.ACTION_DISPLAY_SETTING) {
            // Opens the same dialog as reset points, but with the period section collapsed.
            activity.profileDialog.setPeriodLayoutExpanded(false);
            if (!activity.isFinishing()) activity.profileDialog.show();
        } else if (code == AppConstants.ACTION_ADD_SHORTCUT) {
            // Passes the screen's own cid and courseTitle.
            activity.createShortcut(activity.cid, activity.courseTitle);
        } else if (code == AppConstants.ACTION_FINISH_COURSE) {
            // Uses the same finishWithResult call that the error dialog uses with flagBit1, here
            // with flagBit8.
            activity.finishWithResult(AppConstants.flagBit8);
        } else if (code == AppConstants.ACTION_APP_CLOSE) {
            activity.showLogoutDialog();
        }
    }
}
