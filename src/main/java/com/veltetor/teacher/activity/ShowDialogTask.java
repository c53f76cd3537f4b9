/*
 * Runnable that shows CardSelectActivity's loadingDialog unless it is already showing or the
 * activity is finishing.
 */
package com.veltetor.teacher.activity;

class ShowDialogTask implements Runnable {

    final CardSelectActivity activity;

    ShowDialogTask(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.show();
        }
    }
}
