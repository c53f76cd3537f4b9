/*
 * Handles results of the date step of a checklist request. It first closes any busy dialog.
 * resultCode112 sends the member request for the chosen date, and resultCode110 finishes the
 * activity with flagBit1.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Locale;

class ChecklistDateResultListener implements ActionListener {
    final ChecklistActivity activity;

    ChecklistDateResultListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String action, int resultCode, String param) {
        // The busy dialog is closed for every result code, including ones with no branch below.
        if (activity.busyDialog != null && activity.busyDialog.isShowing()) {
            activity.busyDialog.dismiss();
        }

        // Sorting and attendance date are set on the shared memberRequest right before send, so it
        // goes out with the current order and calendar date.
        if (resultCode == AppConstants.resultCode112) {
            activity.memberRequest.setSorting(activity.memberOrder);
            // The date is sent as four-digit year, two-digit month and two-digit day with no
            // separators. Fixing Locale.US keeps the digits the same whatever the device language.
            activity.memberRequest.setShowAttendance(true,
                    new SimpleDateFormat("yyyyMMdd", Locale.US).format(activity.calendar.getTime()));
            activity.memberRequest.send();
        } else if (resultCode == AppConstants.resultCode110) {
            activity.finishWithResult(AppConstants.flagBit1);
        }
    }
}
