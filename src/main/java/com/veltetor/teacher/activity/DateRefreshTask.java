package com.veltetor.teacher.activity;

import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * After a new base date arrives over Pusher: reads baseDatetime ("yyyy-MM-dd HH:mm:ss"), shows
 * its day in the display settings and reloads the course, whose scores now count from that day.
 */
class DateRefreshTask extends AsyncTask<Void, Void, Calendar> {
    final CourseActivity activity;

    DateRefreshTask(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Calendar doInBackground(Void... params) {
        String baseDatetime = activity.baseDatetime;
        if (baseDatetime == null || baseDatetime.length() < 10) return null;
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the day part counts; the time is always midnight.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(baseDatetime.substring(0, 10)));
        } catch (ParseException e) {
            activity.logMessage("Can't parse base_datetime : " + baseDatetime);
            return null;
        }
        return calendar;
    }

    @Override
    protected void onPostExecute(Calendar calendar) {
        if (activity.isFinishing()) return;
        if (calendar != null) {
            activity.profileDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        activity.refreshCourseData(false);
    }
}
