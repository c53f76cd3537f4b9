/*
 * Handles a tap on a course row's delete icon: it stores the icon's tagged ScheduleInfo as the
 * adapter's selected course and has the adapter send it.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.ScheduleInfo;

class CourseItemClickListener implements View.OnClickListener {
    final CourseItemAdapter adapter;
    CourseItemClickListener(CourseItemAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        adapter.selectedCourse = (ScheduleInfo) v.getTag();

        if (adapter.selectedCourse == null)
            return;

        adapter.sendCourseSelected();
    }
}
