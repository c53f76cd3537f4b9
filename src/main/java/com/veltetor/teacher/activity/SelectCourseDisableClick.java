/*
 * Turns off edit mode on the course list; the flag is set before applyEditModeLayout so the layout
 * is built from the new value.
 */
package com.veltetor.teacher.activity;

import android.view.View;

/**
 *
 * Inner listener that disables course list edit mode.
 */
class SelectCourseDisableClick implements View.OnClickListener {
    final SelectCourseActivity activity;

    SelectCourseDisableClick(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = false;
        activity.applyEditModeLayout();
    }
}
