/*
 * Shows the feedback history's message dialog when run, unless it is already showing or the
 * activity is finishing; messageDialog must be set before the runnable is posted.
 */
package com.veltetor.teacher.activity;

class FeedbackHistoryShowDialogRunnable implements Runnable {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryShowDialogRunnable(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.messageDialog.isShowing() && !activity.isFinishing()) {
            activity.messageDialog.show();
        }
    }
}
