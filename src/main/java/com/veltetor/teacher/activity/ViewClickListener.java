/*
 * Any click on the view it is attached to calls the activity's toggleSeatView, whichever view was
 * clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ViewClickListener implements android.view.View.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(View view) {
        activity.toggleSeatView();
    }

    ViewClickListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
