/*
 * Forwards any click on the attached view to the attendance activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class AttendanceBackClickListener implements View.OnClickListener {

    AttendanceBackClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final AttendanceActivity activity;
}
