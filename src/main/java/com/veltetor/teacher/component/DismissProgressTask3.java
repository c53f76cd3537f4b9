/*
 * Runnable that MessageReceiveDialog posts to its handler to dismiss the dialog's progress dialog;
 * it does nothing when that dialog is null or not showing.
 */
package com.veltetor.teacher.component;

class DismissProgressTask3 implements Runnable {
    final MessageReceiveDialog dialog;

    DismissProgressTask3(MessageReceiveDialog messageReceiveDialog) {
        dialog = messageReceiveDialog;
    }

    @Override
    public void run() {
        if (dialog.progressDialog == null || !dialog.progressDialog.isShowing()) {
            return;
        }
        dialog.progressDialog.dismiss();
    }
}
