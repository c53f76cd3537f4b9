/*
 * Starts loading more report details when the list has scrolled to its last row. The flag
 * skipScrollReset is set before loading, so repeated scroll events at the bottom do not start a
 * second request.
 */
package com.veltetor.teacher.activity;

import android.widget.AbsListView;

class CourseReportScrollListener implements AbsListView.OnScrollListener {
    final CourseReportActivity activity;

    CourseReportScrollListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No-op.
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 items, the first visible at 15 and 5 visible, 15 + 5 == 20 means
        // the last row is on screen.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (activity.skipScrollReset)
                return;

            if (!activity.hasMoreFeedback)
                return;

            // This flag is set here but never cleared in this listener, so loading can only start
            // again after the activity resets it.
            activity.skipScrollReset = true;
            activity.loadDetail();
        }
    }
}
