/*
 * Dialog button listener that closes the activity's date picker dialog, if one has been created.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ChecklistDialogDismissClickListener implements DialogInterface.OnClickListener {
    final ChecklistActivity activity;

    ChecklistDialogDismissClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.datePickerDialog != null) {
            activity.datePickerDialog.dismiss();
        }
    }
}
