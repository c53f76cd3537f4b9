/*
 * Turns on edit mode on the course list; setting the flag first lets applyEditModeLayout read the
 * new state.
 */
package com.veltetor.teacher.activity;

import android.view.View;

/**
 *
 * Inner listener that enables course list edit mode.
 */
class SelectCourseEnableClick implements View.OnClickListener {
    final SelectCourseActivity activity;

    SelectCourseEnableClick(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = true;
        activity.applyEditModeLayout();
    }
}
