/*
 * Reads the date picked in the date dialog into activity.calendar and reloads the checklists for
 * that date.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;

class ChecklistDatePickerListener implements DialogInterface.OnClickListener {
    final ChecklistActivity activity;

    ChecklistDatePickerListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DatePicker datePicker = null;
        // From HONEYCOMB on, the dialog exposes its picker directly. Older versions read it
        // through activity.reflectedField.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker = activity.datePickerDialog.getDatePicker();
        } else {
            try {
                // On IllegalAccessException the picker stays null and the click changes nothing.
                datePicker = (DatePicker) activity.reflectedField.get(activity.datePickerDialog);
            } catch (IllegalAccessException e) {
            }
        }

        if (datePicker != null) {
            // DatePicker months are zero-based, the same as Calendar.set, so the month passes
            // through unchanged.
            activity.calendar.set(datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
            activity.reloadChecklists();
        }
    }
}
