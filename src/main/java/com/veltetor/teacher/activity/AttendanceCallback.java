/*
 * Handles action results for the attendance screen. It first closes the loading dialog if one is
 * showing. resultCode112 resends the attendance request for the selected day, and resultCode110
 * finishes the activity with flagBit1. Any other code only closes the dialog.
 */
package com.veltetor.teacher.activity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class AttendanceCallback implements ActionListener {

    AttendanceCallback(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tag, int resultCode, String message) {
        if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }

        if(resultCode == AppConstants.resultCode112) {
            // The sort order is applied before send, so the reloaded list uses the member order
            // the activity currently holds.
            activity.attendanceRequest.setSorting(activity.memberListOrder);
            // The day is formatted as yyyyMMdd under Locale.US, so the digits stay ASCII whatever
            // the device locale. The result is always eight zero-padded digits: year, month, then
            // day.
            activity.attendanceRequest.setShowAttendance(true, new SimpleDateFormat("yyyyMMdd", Locale.US).format(activity.calendar.getTime()));
            activity.attendanceRequest.send();
        } else if(resultCode == AppConstants.resultCode110) {
            activity.finishWithResult(AppConstants.flagBit1);
        }
    }

    final AttendanceActivity activity;
}
