/*
 * Forwards a tap on the add row's teacher-resources button to the adapter, which sends the
 * teacher_resources navigation action.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

class TeacherResourcesClickListener implements View.OnClickListener{
    final CourseItemAdapter adapter;
    TeacherResourcesClickListener(CourseItemAdapter adapter) { this.adapter = adapter; }

    @Override
    public void onClick(View v) {
        adapter.openTeacherResources();
    }
}
