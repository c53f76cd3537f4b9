/*
 * Handles a tap on the add row's add area by asking the adapter's navigator for a navigate action
 * with empty extra arguments.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.util.AppConstants;

class CourseAddClickListener implements View.OnClickListener {
    final CourseItemAdapter adapter;
    CourseAddClickListener(CourseItemAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        // Add a course
        adapter.navigator.onAction("",
                AppConstants.actionNavigate, "");
    }
}
