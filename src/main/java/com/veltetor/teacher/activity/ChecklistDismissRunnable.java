/*
 * Runnable that closes the activity's progress dialog, doing nothing if the dialog was never
 * created or is already hidden.
 */
package com.veltetor.teacher.activity;

class ChecklistDismissRunnable implements Runnable {
    final ChecklistActivity activity;

    ChecklistDismissRunnable(ChecklistActivity activity) {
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
