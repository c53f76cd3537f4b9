/*
 * Dismisses the feedback history's progress dialog if it exists and is showing, and does nothing
 * otherwise.
 */
package com.veltetor.teacher.activity;

class FeedbackHistoryDismissRunnable implements Runnable {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryDismissRunnable(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
