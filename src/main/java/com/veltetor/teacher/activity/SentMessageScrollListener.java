/*
 * Scroll listener that, on reaching the end of the list, loads more received messages for
 * selectedUid when none are loading and more remain. It then changes the header and write button,
 * but only while isSentListShown is true.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class SentMessageScrollListener implements AbsListView.OnScrollListener {

  final PrivateMessageActivity privateMessageActivity;
  
  SentMessageScrollListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  @Override
  public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
    // For example, a first visible index of 20 plus 8 visible rows equals 28 total, meaning the
    // last row is on screen.
    if ((firstVisiableItem + visibleItemCount) == totalItemCount) {
      if (! privateMessageActivity.isLoadingReceived && privateMessageActivity.hasMoreReceived) {
        privateMessageActivity.refreshReceivedMessages(privateMessageActivity.selectedUid);
      }
    }
    if (! privateMessageActivity.isSentListShown) {
      return;
    }
    // Past the second row, the header collapses and the write button hides. Back at row 0 both
    // return, and at row 1 neither changes.
    if (firstVisiableItem > 1) {
      privateMessageActivity.collapseHeader();
      privateMessageActivity.hideWriteButton();
    } else if (firstVisiableItem == 0) {
      privateMessageActivity.expandHeader();
      privateMessageActivity.logDebug("sent message list : showHeaderLayout");
      privateMessageActivity.showWriteButton();
    }
  }

}
