/*
 * Starts the activity's right slide animation when the bound view is clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistSaveClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistSaveClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.animateSlideRight();
    }
}
