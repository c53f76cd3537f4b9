/*
 * Closes PublicMessageActivity for the same four boolean extras as the private message receiver,
 * checked in the order board, view_thanks_page, view_message_menu, start_class. board and
 * start_class return the received intent with flagBit16384 or flagBit2048 through
 * finishWithResult, and the other two call finishWithCode with flagBit8. Any other intent is
 * ignored.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltetor.teacher.util.AppConstants;

class PublicMessageBroadcastReceiver extends BroadcastReceiver {
  
  final PublicMessageActivity publicMessageActivity;
 
  PublicMessageBroadcastReceiver(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getBooleanExtra("board", false)) {
      publicMessageActivity.finishWithResult(AppConstants.flagBit16384, intent);
    } else if (intent.getBooleanExtra("view_thanks_page", false)) {
      publicMessageActivity.finishWithCode(AppConstants.flagBit8);
    } else if (intent.getBooleanExtra("view_message_menu", false)) {
      publicMessageActivity.finishWithCode(AppConstants.flagBit8);
    } else if (intent.getBooleanExtra("start_class", false)) {
      publicMessageActivity.finishWithResult(AppConstants.flagBit2048, intent);
    }
  }
}
