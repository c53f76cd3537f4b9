/*
 * Posted by the dialog to dismiss its progress dialog, doing nothing when that dialog is null or
 * already hidden.
 */
package com.veltetor.teacher.component;

class DismissProgressTask2 implements Runnable {
  final CommentDialog owner;

  DismissProgressTask2(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
      owner.progressDialog.dismiss();
    }
  }
}
