/*
 * Opens the activity's option dialog when the bound view is clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistOptionClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistOptionClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOptionDialog();
    }
}
