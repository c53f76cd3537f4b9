/*
 * Opens or closes the checklist menu dialog through the activity each time the menu view is
 * clicked.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistMenuClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistMenuClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleMenuDialog();
    }
}
