/*
 * Runnable that dismisses CardSelectActivity's progressDialog when it exists and is showing. A
 * null or hidden dialog is left as it is.
 */
package com.veltetor.teacher.activity;

class DismissDialogTask implements Runnable {

    final CardSelectActivity activity;

    DismissDialogTask(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            return;
        }
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
