package com.veltetor.teacher.activity;

import android.view.View;

/**
 * Toggles the selection of the member whose uid is the clicked seat's tag. The view tag must be a String.
 */
class TagSelectListener implements android.view.View.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(View view) {
        activity.toggleMemberSelection((String)view.getTag());
    }

    TagSelectListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
