/*
 * Opens the activity's date picker when the bound view is clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistRetryClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistRetryClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker();
    }
}
