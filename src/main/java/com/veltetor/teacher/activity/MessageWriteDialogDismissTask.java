/*
 * Closes the message-writing progress dialog when run, and does nothing if the dialog was never
 * created or is already hidden.
 */
package com.veltetor.teacher.activity;

class MessageWriteDialogDismissTask implements Runnable {

    final MessageWriteActivity activity;

    MessageWriteDialogDismissTask(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
