/*
 * Loads the next page of feedback when the list has scrolled to its last row, unless a load is
 * already running or the activity reports that nothing more is left.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class FeedbackHistoryScrollListener implements AbsListView.OnScrollListener {
    final FeedbackHistoryActivity activity;

    FeedbackHistoryScrollListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No-op.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 30 rows, the first visible at 22 and 8 visible, 22 + 8 == 30 reaches
        // the end and starts a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (activity.loading) {
                return;
            }

            if (!activity.hasMore) {
                return;
            }

            activity.loadFeedbacks();
        }
    }
}
