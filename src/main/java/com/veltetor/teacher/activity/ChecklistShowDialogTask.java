/*
 * Runnable that shows the activity's busy dialog. busyDialog must already be created before this
 * runs.
 */
package com.veltetor.teacher.activity;

class ChecklistShowDialogTask implements Runnable {
    final ChecklistActivity activity;

    ChecklistShowDialogTask(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Showing a dialog on a finishing activity can fail with a window error, and a dialog
        // already showing is left alone.
        if (!activity.busyDialog.isShowing() && !activity.isFinishing()) {
            activity.busyDialog.show();
        }
    }
}
