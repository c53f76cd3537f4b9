/*
 * Dismiss listener for a checklist dialog that does nothing when the dialog closes.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ChecklistDismissListener implements DialogInterface.OnDismissListener {
    final ChecklistActivity activity;

    ChecklistDismissListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
