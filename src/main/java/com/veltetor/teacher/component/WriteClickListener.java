/*
 * Write-button click opens the confirmation alert instead of sending the comment directly.
 */
package com.veltetor.teacher.component;

import android.view.View;

class WriteClickListener implements View.OnClickListener {
  final CommentDialog owner;

  WriteClickListener(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.confirmSubmit();
  }
}
