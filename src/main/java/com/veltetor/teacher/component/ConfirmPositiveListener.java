/*
 * OK button of the confirmation alert calls submitComment, which rereads the form and checks again
 * for empty input.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
  final CommentDialog owner;

  ConfirmPositiveListener(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.submitComment();
  }
}
