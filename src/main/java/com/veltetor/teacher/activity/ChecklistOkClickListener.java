/*
 * Dialog button listener that deletes the checklist through the activity. The button index is not
 * checked.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ChecklistOkClickListener implements DialogInterface.OnClickListener {
    final ChecklistActivity activity;

    ChecklistOkClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteChecklist();
    }
}
