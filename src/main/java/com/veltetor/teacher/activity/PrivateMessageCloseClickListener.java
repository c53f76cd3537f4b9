/*
 * Close button listener that finishes PrivateMessageActivity with flagBit8, the same result the
 * broadcast receiver sends for the thanks page and message menu cases.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class PrivateMessageCloseClickListener implements View.OnClickListener {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageCloseClickListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onClick(View v) {
    privateMessageActivity.finishWithResult(AppConstants.flagBit8);
  }
}
