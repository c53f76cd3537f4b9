/*
 * Relays time-picker changes to MinutePickerDialog as real minutes.
 */
package com.veltetor.teacher.component;

import android.widget.TimePicker;

class MinuteChangeListener
    implements android.widget.TimePicker.OnTimeChangedListener
{

    final MinutePickerDialog dialog;

    MinuteChangeListener(MinutePickerDialog minutepickerdialog)
    {
        dialog = minutepickerdialog;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int i, int j)
    {
        // The minute column holds indexes 0 to 5, so index 3 becomes 30.
        dialog.recordTime(timepicker, i, j * 10);
    }
}
