/*
 * Runnable that dismisses PublicMessageActivity's progressDialog only if it exists and is showing,
 * so it can be posted even when no dialog was created or it is already closed.
 */
package com.veltetor.teacher.activity;

class PublicMessageDismissDialogTask implements Runnable {  
  final PublicMessageActivity publicMessageActivity;

  PublicMessageDismissDialogTask(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void run() {
    if (publicMessageActivity.progressDialog != null && publicMessageActivity.progressDialog.isShowing()) {
      publicMessageActivity.progressDialog.dismiss();
    }
  }
}
