/*
 * Runnable that shows PrivateMessageActivity's messageDialog unless the activity is finishing or
 * the dialog is already up. messageDialog is read without a null check, so it must be assigned
 * before this runs.
 */
package com.veltetor.teacher.activity;

class PrivateMessageShowDialogTask implements Runnable {

  final PrivateMessageActivity privateMessageActivity;

  PrivateMessageShowDialogTask(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }

  @Override
  public void run() {
    if (privateMessageActivity.isFinishing()) {
      return;
    }
    if (! privateMessageActivity.messageDialog.isShowing()) {
      privateMessageActivity.messageDialog.show();
    }
  }
}
