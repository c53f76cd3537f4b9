/*
 * Closes PrivateMessageActivity when a broadcast intent carries one of four boolean extras,
 * checked in the order board, view_thanks_page, view_message_menu, start_class. board and
 * start_class pass the received intent back with flagBit16384 or flagBit2048, and the other two
 * finish with flagBit8. An intent with none of these extras set to true is ignored.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltetor.teacher.util.AppConstants;

class PrivateMessageBroadcastReceiver extends BroadcastReceiver {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageBroadcastReceiver(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getBooleanExtra("board", false)) {
      privateMessageActivity.finishWithResultIntent(AppConstants.flagBit16384, intent);
    } else if (intent.getBooleanExtra("view_thanks_page", false)) {
      privateMessageActivity.finishWithResult(AppConstants.flagBit8);
    } else if (intent.getBooleanExtra("view_message_menu", false)) {
      privateMessageActivity.finishWithResult(AppConstants.flagBit8);
    } else if (intent.getBooleanExtra("start_class", false)) {
      privateMessageActivity.finishWithResultIntent(AppConstants.flagBit2048, intent);
    }
  }
}
