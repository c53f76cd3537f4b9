package com.veltetor.teacher.activity;

import android.view.View;

/**
 * Adds the tag stored on the clicked view. The view tag must be a String.
 */
class TagSelectListener implements android.view.View.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(View view) {
        activity.addTag((String)view.getTag());
    }

    TagSelectListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
