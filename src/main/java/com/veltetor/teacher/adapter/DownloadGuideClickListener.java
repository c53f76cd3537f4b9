package com.veltetor.teacher.adapter;

import android.view.View;

/**
 * Forwards clicks on the add row's download guide link to the adapter.
 */
class DownloadGuideClickListener implements View.OnClickListener {
    final CourseItemAdapter adapter;
    DownloadGuideClickListener(CourseItemAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        adapter.openDownloadGuides();
    }
}
