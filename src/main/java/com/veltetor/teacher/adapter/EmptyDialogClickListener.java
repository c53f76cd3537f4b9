/*
 * Dialog click listener that ignores every click; it only stores the MessageListAdapter it was
 * built with.
 */
package com.veltetor.teacher.adapter;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  EmptyDialogClickListener(MessageListAdapter inner) {
    this.inner = inner;
  }

  final MessageListAdapter inner;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    return;
  }
}
