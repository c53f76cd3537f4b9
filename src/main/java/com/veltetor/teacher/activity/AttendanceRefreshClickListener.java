/*
 * Forwards any click on the attached view to the attendance activity's confirmSave. The listener
 * keeps no state beyond that activity reference.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class AttendanceRefreshClickListener implements View.OnClickListener {

    AttendanceRefreshClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmSave();
    }

    final AttendanceActivity activity;
}
