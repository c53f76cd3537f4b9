/*
 * Consumes the back key's release on the confirmation alert so back cannot close it; key presses
 * and other keys pass through unhandled.
 */
package com.veltetor.teacher.component;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
  final CommentDialog owner;

  BackKeyListener(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
      return true;
    }
    return false;
  }
}
