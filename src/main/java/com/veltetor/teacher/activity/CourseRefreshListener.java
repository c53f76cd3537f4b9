package com.veltetor.teacher.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the member grid: reloads the course. The loading dialog shows the progress,
 * so the pull spinner is stopped at once.
 */
class CourseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CourseActivity activity;

    CourseRefreshListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshCourse();
        activity.swipeRefresh.setRefreshing(false);
    }
}
