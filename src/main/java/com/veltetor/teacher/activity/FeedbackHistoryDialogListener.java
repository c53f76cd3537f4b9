/*
 * Handles the buttons of the feedback history's message dialog. The dialog is dismissed first,
 * then one result code reloads the list from the start and another closes the screen.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class FeedbackHistoryDialogListener implements ActionListener {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryDialogListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String viewName, int userAction, String data) {
        // The dialog is dismissed for every action, including codes not handled below.
        if (activity.messageDialog != null && activity.messageDialog.isShowing())
            activity.messageDialog.dismiss();

        if (userAction == AppConstants.resultCode112) {
            // The count is reset and the list scrolled to the top first, so the reload starts from
            // the first page instead of appending.
            activity.loadedCount = 0;
            activity.listView.setSelectionAfterHeaderView();
            activity.loadFeedbacks();
        } else if (userAction == AppConstants.resultCode110) {
            activity.finishWithResult(AppConstants.flagBit1);
        }
    }
}
