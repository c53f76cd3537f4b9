/*
 * Drives paging and header visibility of the HomeWow list from its scroll position.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class HomeWowScrollListener implements AbsListView.OnScrollListener {

    final HomeWowActivity activity;

    HomeWowScrollListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the last row shows (for example 10 + 5 == 15) while loading is
        // false; an empty list, where 0 + 0 == 0, also qualifies when hasMoreItems is true.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.loading) {
            if (activity.hasMoreItems) {
                activity.loadThanks(activity.selectedUid);
            }
        }
        // At firstVisibleItem 1 neither branch runs, so the header keeps its current state.
        if (firstVisibleItem > 1) {
            activity.hideHeader();
        } else if (firstVisibleItem == 0) {
            activity.showHeader();
        }
    }
}
