/*
 * Closes the HomeWow progress dialog when run; the null and isShowing checks let it run without
 * error before the dialog exists or after it has closed.
 */
package com.veltetor.teacher.activity;

class HomeWowDialogDismissTask implements Runnable {

    final HomeWowActivity activity;

    HomeWowDialogDismissTask(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
