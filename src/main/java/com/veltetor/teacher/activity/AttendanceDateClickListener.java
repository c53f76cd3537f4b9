/*
 * Forwards any click on the attached view to the attendance activity's toggleAllAttendance. The
 * listener keeps no state beyond that activity reference.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class AttendanceDateClickListener implements View.OnClickListener {

    AttendanceDateClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleAllAttendance();
    }

    final AttendanceActivity activity;
}
