/*
 * Cancel listener for a checklist dialog that takes no action when the dialog is cancelled.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ChecklistCancelListener implements DialogInterface.OnCancelListener {
    final ChecklistActivity activity;

    ChecklistCancelListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
