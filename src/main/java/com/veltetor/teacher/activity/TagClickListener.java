package com.veltetor.teacher.activity;

import android.view.View;

/**
 * Removes the tag stored on the clicked view. The view tag must be a String.
 */
class TagClickListener implements android.view.View.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(View view) {
        activity.removeTag((String)view.getTag());
    }

    TagClickListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
