/*
 * Forwards any click on the attached view to the attendance activity's showDatePicker. The
 * listener keeps no state beyond that activity reference.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class AttendanceSaveClickListener implements View.OnClickListener {

    AttendanceSaveClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }

    final AttendanceActivity activity;
}
