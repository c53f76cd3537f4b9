package com.veltetor.teacher.activity;

import android.view.View;

/**
 * Selects (or clears) the seat group whose id is the clicked title's tag. The view tag must be a String.
 */
class TagClickListener implements android.view.View.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(View view) {
        activity.selectSeatGroup((String)view.getTag());
    }

    TagClickListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
