/*
 * Copies the date chosen in the activity's picker dialog into its calendar, then reloads
 * attendance for that day.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;

/**
 *
 * Inner listener for date picker pressed action.
 */
class AttendanceDatePickerClick implements DialogInterface.OnClickListener {
    final AttendanceActivity activity;

    AttendanceDatePickerClick(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialog, int paramInt) {
        DatePicker localDatePicker = null;
        // From API 11 the picker comes from getDatePicker; earlier levels read the reflected
        // datePickerField, and a failed access leaves it null so nothing changes.
        if (Build.VERSION.SDK_INT >= 11) {
            localDatePicker = activity.datePicker.getDatePicker();
        } else {
            try {
                localDatePicker = (DatePicker) activity.datePickerField.get(activity.datePicker);
            } catch (IllegalAccessException ex) {
                // no-op
            }
        }
        if (localDatePicker != null) {
            // The month is zero-based on both sides, so March is passed as 2.
            activity.calendar.set(
                    localDatePicker.getYear(), localDatePicker.getMonth(), localDatePicker.getDayOfMonth());
            activity.loadAttendance();
        }
    }
}
