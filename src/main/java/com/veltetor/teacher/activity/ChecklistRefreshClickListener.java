/*
 * Calls the activity's showDialogIfEmpty when the bound view is clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistRefreshClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistRefreshClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialogIfEmpty();
    }
}
