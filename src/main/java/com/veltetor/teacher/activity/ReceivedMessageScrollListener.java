/*
 * Scroll listener that, on reaching the end of the list, loads more sent messages for
 * selectedSentUid when none are loading and more remain. It then adjusts the header, but only
 * while isSentListShown is false.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class ReceivedMessageScrollListener implements AbsListView.OnScrollListener {

  final PrivateMessageActivity privateMessageActivity;
  
  ReceivedMessageScrollListener(PrivateMessageActivity privateMessageActivity) {
    this.privateMessageActivity = privateMessageActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {}

  @Override
  public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
    if ((firstVisiableItem + visibleItemCount) == totalItemCount) {
      if (! privateMessageActivity.isLoadingSent && privateMessageActivity.hasMoreSent) {
        privateMessageActivity.loadSentMessages(privateMessageActivity.selectedSentUid);
      }
    }
    // When isSentListShown is true, the paging check above still runs but the header is left
    // unchanged.
    if (privateMessageActivity.isSentListShown) {
      return;
    }
    // Index 0 expands the header and any index beyond 1 collapses it, while index 1 leaves it as
    // it is.
    if (firstVisiableItem > 1) {
      privateMessageActivity.collapseHeader();
    } else if (firstVisiableItem == 0) {
      privateMessageActivity.expandHeader();
      privateMessageActivity.logDebug("received message list : showHeaderLayout");
    }
  }

}
