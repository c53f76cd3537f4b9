/*
 * Dialog button listener that takes no action, so the button only closes the dialog.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ChecklistNoopDialogListener implements DialogInterface.OnClickListener {
    final ChecklistActivity activity;

    ChecklistNoopDialogListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
