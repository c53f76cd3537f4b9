/*
 * Sends a click on the back view to the activity's own back handling, so the button and the
 * hardware key behave the same.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistBackClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistBackClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
