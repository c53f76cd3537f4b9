/*
 * Behaves the same as the date-picker cancel listener: any dialog button dismisses the activity's
 * date picker if one exists, and nothing happens when datePicker is null.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteDatePickerDismissListener implements DialogInterface.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteDatePickerDismissListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.datePicker != null) {
            activity.datePicker.dismiss();
        }
    }
}
