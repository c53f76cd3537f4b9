/*
 * Runnable that sets mainProgressDialog's progress back to zero before dismissing it, so a later
 * show starts from zero.
 */
package com.veltetor.teacher.activity;

class ProgressDismissTask implements Runnable {

    final BoardViewActivity activity;

    ProgressDismissTask(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainProgressDialog.setProgress(0);
        activity.mainProgressDialog.dismiss();
    }
}
