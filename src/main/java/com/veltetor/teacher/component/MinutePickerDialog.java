package com.veltetor.teacher.component;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.ArrayList;

/**
 * Time picker dialog whose minutes go in steps of ten.
 */
public class MinutePickerDialog extends TimePickerDialog
{

    private int hour;
    private final OnTimeSetListener listener;
    private int minute;
    private TimePicker timePicker;
    private boolean tenMinuteSteps;

    public MinutePickerDialog(Context context, OnTimeSetListener ontimesetlistener, int i, int j, boolean flag)
    {
        // The minute column holds an index 0..5, so minutes are passed divided by ten: 35 gives 3,
        // shown as "30". No listener goes to the base class; onClick reports the time itself.
        super(context, android.R.style.Theme_Holo_Light_Dialog, null, i, j / 10, flag);
        listener = ontimesetlistener;
        hour = i;
        minute = j;
    }

    final void recordTime(TimePicker timepicker, int i, int j)
    {
        super.onTimeChanged(timepicker, i, j);
        hour = i;
        // Stores real minutes; MinuteChangeListener has already multiplied its index by ten.
        minute = j;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int i, int j)
    {
        // Heard only while the ten-minute column is not set up; MinuteChangeListener replaces it.
        recordTime(timepicker, i, j);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            // The picker's views are looked up through the platform's internal ids
            Class<?> class1 = Class.forName("com.android.internal.R$id");
            timePicker = (TimePicker)findViewById(class1.getField("timePicker").getInt(null));
            NumberPicker numberpicker = (NumberPicker)timePicker.findViewById(class1.getField("minute").getInt(null));
            numberpicker.setMinValue(0);
            // Six entries, "00" to "50", match the indices 0..5.
            numberpicker.setMaxValue(5);
            ArrayList<String> arraylist = new ArrayList<>();
            for (int i = 0; i < 60; i += 10)
            {
                arraylist.add(String.format("%02d", new Object[] {
                    Integer.valueOf(i)
                }));
            }

            numberpicker.setDisplayedValues((String[])arraylist.toArray(new String[arraylist.size()]));
            timePicker.setOnTimeChangedListener(new MinuteChangeListener(this));
            tenMinuteSteps = true;
            return;
        }
        catch (Exception exception)
        {
            // On failure the minute column is put back to plain minutes.
            exception.printStackTrace();
            super.updateTime(hour, minute);
        }
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        default:
            return;

        // -1 is BUTTON_POSITIVE; with ten-minute steps the picker's index is turned back into
        // minutes, e.g. 4 gives 40.
        case -1: 
            if (listener != null)
            {
                TimePicker timepicker = timePicker;
                if (timepicker == null)
                {
                    listener.onTimeSet(null, hour, minute);
                    return;
                }
                int j = timePicker.getCurrentHour().intValue();
                int k = timePicker.getCurrentMinute().intValue();
                listener.onTimeSet(timepicker, j, tenMinuteSteps ? k * 10 : k);
                return;
            }
            break;

        // -2 is BUTTON_NEGATIVE.
        case -2: 
            cancel();
            return;
        }
    }

    @Override
    public void updateTime(int i, int j)
    {
        timePicker.setCurrentHour(i);
        // j is in minutes; 47 sets index 4, shown as "40".
        timePicker.setCurrentMinute(Integer.valueOf(j / 10));
    }
}
