/*
 * Cancel-button handler for the confirmation alert; it does nothing itself, so the alert only
 * closes as buttons normally do.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
  final CommentDialog owner;

  CancelListener(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
