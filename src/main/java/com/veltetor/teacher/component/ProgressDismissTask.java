/*
 * Runnable posted to the dialog's handler. It closes the progress dialog only if it exists and is
 * still showing, so repeated posts do nothing extra.
 */
package com.veltetor.teacher.component;

class ProgressDismissTask implements Runnable {
    final WowSettingDialog dialog;

    ProgressDismissTask(WowSettingDialog caller) {
        this.dialog = caller;
    }

    @Override
    public void run() {
        if (dialog.progressDialog != null && dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }
    }
}
