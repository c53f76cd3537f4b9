/*
 * Handles two action codes from PrivateMessageActivity's message views, both of which carry fields
 * joined by the <<<<---->>>> separator in data. resultCode127 opens the write screen with the
 * first three fields and posId. resultCode128 calls showSentList and then loads received messages
 * for selectedUid using the second field.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class PrivateMessageEventListener implements ActionListener {

  final PrivateMessageActivity privateMessageActivity;
  
  PrivateMessageEventListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onAction(String posId, int action, String data) {
    String[] values;
    if (action == AppConstants.resultCode127) {
      // The split must yield at least three fields, or values[2] throws
      // ArrayIndexOutOfBoundsException; for example, "a<<<<---->>>>b<<<<---->>>>c" gives a, b and
      // c.
      values = data.split("<<<<---->>>>");
      privateMessageActivity.openWriteMessage(values[0], values[1], values[2], posId);
    } else if (action == AppConstants.resultCode128) {
      values = data.split("<<<<---->>>>");
      // Runs only when a uid is already selected and it differs from the first field. It clears
      // selectedUid, deselects the current row, and marks the row that getMemberIndex returns for
      // the cleared uid.
      if (! privateMessageActivity.selectedUid.equals(values[0]) && ! privateMessageActivity.selectedUid.isEmpty()) {
        privateMessageActivity.selectedUid = "";
        privateMessageActivity.memberList.get(privateMessageActivity.selectedMemberIndex).setSelected(false);
        privateMessageActivity.selectedMemberIndex = privateMessageActivity.getMemberIndex(privateMessageActivity.selectedUid);
        privateMessageActivity.memberList.get(privateMessageActivity.selectedMemberIndex).setSelected(true);
      }
      privateMessageActivity.showSentList();
      privateMessageActivity.loadReceivedMessages(privateMessageActivity.selectedUid, values[1]);
    }
  }
}
