/*
 * Routes taps on the course timer's buttons to CourseTimerController by view id. Start, pause,
 * stop, reset, close and the two mode switches pass straight through, while the four adjust
 * buttons change the set time only when the timer is not running.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;

class TimerClickListener
    implements android.view.View.OnClickListener
{

    final CourseTimerController owner;

    TimerClickListener(CourseTimerController coursetimer)
    {
        owner = coursetimer;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        // Ids not listed here are ignored.
        default:
            return;

        case R.id.course_stopwatch_btn: 
            owner.switchToStopwatch();
            return;

        case R.id.course_timer_btn: 
            owner.switchToTimer();
            return;

        case R.id.course_timer_close: 
            owner.onCloseRequested();
            return;

        case R.id.course_timer_pause: 
            owner.pause();
            return;

        case R.id.course_timer_reset: 
            owner.reset(true);
            return;

        case R.id.course_timer_start: 
            owner.start();
            return;

        case R.id.course_timer_stop: 
            owner.stop();
            return;

        case R.id.minus_minute: 
            // While the timer runs, the tap reaches break and does nothing; the minute buttons
            // step by 60 seconds and the second buttons by 5.
            if (!owner.running)
            {
                owner.addSeconds(-60);
                return;
            }
            break;

        case R.id.minus_second: 
            if (!owner.running)
            {
                owner.addSeconds(-5);
                return;
            }
            break;

        case R.id.plus_minute: 
            if (!owner.running)
            {
                owner.addSeconds(60);
                return;
            }
            break;

        case R.id.plus_second: 
            if (!owner.running)
            {
                owner.addSeconds(5);
                return;
            }
            break;
        }
    }
}
