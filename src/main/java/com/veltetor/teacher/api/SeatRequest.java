/*
 * Builds a GET for the seating layout of scid, optionally asking for attendance on a given day.
 */
package com.veltetor.teacher.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SeatRequest extends BaseRequest {
    public SeatRequest(Context c, ResultCallback callback, boolean debugMode, String scid) {
        super(c, callback, debugMode);

        setPath("/seat/"+scid);
        setHttpMethod("GET");
    }

    public void setAttendanceDisplay(boolean show, String displayDate) {
        params.put("show_attendance", show?"Y":"N");
        if(show) {
            // With display on and no date given, today's date is used. It is read from the device
            // clock and default time zone and formatted as yyyyMMdd with US locale digits.
            if(displayDate == null || displayDate.isEmpty()) {
                displayDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance()
                        .getTime());
            }

            params.put("attendance_date", displayDate);
        }
    }
}
