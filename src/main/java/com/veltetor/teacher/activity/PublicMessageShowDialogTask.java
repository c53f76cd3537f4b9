/*
 * Runnable that shows PublicMessageActivity's errorDialog unless the activity is finishing or the
 * dialog is already showing. errorDialog is read without a null check, so it must be assigned
 * first.
 */
package com.veltetor.teacher.activity;

class PublicMessageShowDialogTask implements Runnable {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageShowDialogTask(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
    
  @Override
  public void run() {
    if (publicMessageActivity.isFinishing()) {
      return;
    }
    if (! publicMessageActivity.errorDialog.isShowing()) {
      publicMessageActivity.errorDialog.show();
    }
  }
}
