/*
 * Scroll listener for the notice list that loads more notices when the end of the list is reached.
 * It collapses the header and write button once the list scrolls away from the top.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class PublicMessageScrollListener implements AbsListView.OnScrollListener {

  final PublicMessageActivity publicMessageActivity;
  
  PublicMessageScrollListener(PublicMessageActivity publicMessageActivity) {
    this.publicMessageActivity = publicMessageActivity;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int state) {}

  @Override
  public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
    // True when the last row is visible; for example, a first visible index of 10 plus 5 visible
    // rows equals 15 total.
    if ((firstVisiableItem + visibleItemCount) == totalItemCount) {
      if (! publicMessageActivity.hasPendingRefresh && publicMessageActivity.hasMoreMessages) {
        // Set before loadNotices so later scroll events during the load do not start a second
        // request.
        publicMessageActivity.hasPendingRefresh = true;
        publicMessageActivity.loadNotices();
      }
    }
    // At index 1 neither branch runs, so the header and button keep their current state.
    if (firstVisiableItem > 1) {
      publicMessageActivity.collapseHeader();
      publicMessageActivity.collapseWriteButton();
    } else if (firstVisiableItem == 0) {
      publicMessageActivity.expandHeader();
      publicMessageActivity.expandWriteButton();
    }
  }
}
