/*
 * Handles taps in the member drawer of PrivateMessageActivity. It works on memberList with
 * selectedMemberIndex when isSentListShown is true, and on sentMemberList with memberIndexOffset
 * otherwise. A tap on a different row resets that list's message count, loads messages for the new
 * member's uid, moves the selected flag, closes the drawer and refreshes the label.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.model.MemberInfo;

class MemberSelectListener implements AdapterView.OnItemClickListener {

  final PrivateMessageActivity privateMessageActivity;
  
  MemberSelectListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    MemberInfo memberInfo;
    
    if (privateMessageActivity.isSentListShown) {
      // Tapping the row that is already selected does nothing, so its messages are not reloaded.
      if (position != privateMessageActivity.selectedMemberIndex) {
        privateMessageActivity.receivedMessageCount = 0;
        memberInfo = privateMessageActivity.memberList.get(position);
        privateMessageActivity.refreshReceivedMessages(memberInfo.getUid());
        // The old index is still stored at this point, so the previous row is deselected before
        // selectedMemberIndex is overwritten below; for example, moving from 2 to 5 clears row 2
        // and then marks row 5.
        privateMessageActivity.memberList.get(privateMessageActivity.selectedMemberIndex).setSelected(false);
        privateMessageActivity.memberList.get(position).setSelected(true);
        privateMessageActivity.drawerLayout.closeDrawers();
        privateMessageActivity.selectedMemberIndex = position;
        privateMessageActivity.updateMemberSelectLabel();
      }
    } else {
      if (position != privateMessageActivity.memberIndexOffset) {
        privateMessageActivity.sentMessageCount = 0;
        memberInfo = privateMessageActivity.sentMemberList.get(position);
        privateMessageActivity.loadSentMessages(memberInfo.getUid());
        privateMessageActivity.sentMemberList.get(privateMessageActivity.memberIndexOffset).setSelected(false);
        privateMessageActivity.sentMemberList.get(position).setSelected(true);
        privateMessageActivity.drawerLayout.closeDrawers();
        privateMessageActivity.memberIndexOffset = position;
        privateMessageActivity.updateMemberSelectLabel();
      }
    }
  }
}
