/*
 * Shows the activity's error dialog unless it is already on screen or the activity is finishing,
 * so a repeated post changes nothing.
 */
package com.veltetor.teacher.activity;

class ShowDialogRunnable2 implements Runnable {
    final SelectCourseActivity activity;

    ShowDialogRunnable2(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void run() {
        if (!this.activity.errorDialog.isShowing() && !this.activity.isFinishing()) this.activity.errorDialog.show();
    }
}
