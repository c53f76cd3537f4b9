/*
 * Runnable that dismisses PrivateMessageActivity's loadingDialog only if it exists and is showing,
 * so it can be posted even when the dialog was never created or is already closed.
 */
package com.veltetor.teacher.activity;

class PrivateMessageDismissDialogTask implements Runnable {

  final PrivateMessageActivity privateMessageActivity;

  PrivateMessageDismissDialogTask(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }

  @Override
  public void run() {
    if (privateMessageActivity.loadingDialog != null && privateMessageActivity.loadingDialog.isShowing()) {
      privateMessageActivity.loadingDialog.dismiss();
    }
  }
}
