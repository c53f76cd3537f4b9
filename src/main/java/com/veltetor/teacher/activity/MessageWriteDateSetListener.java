/*
 * Copies the chosen date into scheduleCalendar, then moves on to the time picker.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;

class MessageWriteDateSetListener implements DialogInterface.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteDateSetListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker datePicker = activity.datePicker.getDatePicker();
        // Calendar.set(y, m, d) keeps the existing hour and minute, and both APIs number months
        // from 0, so the month needs no conversion.
        activity.scheduleCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        activity.showTimePicker();
    }
}
