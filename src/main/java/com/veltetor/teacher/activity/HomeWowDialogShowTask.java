/*
 * Shows the HomeWow error dialog unless the activity is finishing or the dialog is already
 * visible; errorDialog must be non-null when this runs.
 */
package com.veltetor.teacher.activity;

class HomeWowDialogShowTask implements Runnable {

    final HomeWowActivity activity;

    HomeWowDialogShowTask(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (!activity.errorDialog.isShowing()) {
            activity.errorDialog.show();
        }
    }
}
