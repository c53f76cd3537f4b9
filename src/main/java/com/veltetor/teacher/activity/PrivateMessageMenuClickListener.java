/*
 * One click listener shared by several views of PrivateMessageActivity, which acts on the clicked
 * view's id. The member button opens the drawer from the start edge, and the two tabs switch
 * between the received and sent lists. The setting button opens the member select menu, and the
 * write button calls onWriteClick. Any other id is ignored.
 */
package com.veltetor.teacher.activity;

import android.view.Gravity;
import android.view.View;

import com.veltetor.teacher.R;

class PrivateMessageMenuClickListener implements View.OnClickListener {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageMenuClickListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.member_select_btn:
        privateMessageActivity.drawerLayout.openDrawer(Gravity.START);
      break;
      case R.id.received_message:
        privateMessageActivity.showReceivedList();
      break;
      case R.id.sent_message:
        privateMessageActivity.showSentList();
      break;
      case R.id.received_message_setting:
        privateMessageActivity.showMemberSelectMenu();
      break;
      case R.id.write_message_btn:
        privateMessageActivity.onWriteClick();
      break;
      default:
      break;
    }
  }
}
