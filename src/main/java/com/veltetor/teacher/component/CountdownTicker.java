/*
 * Ticks CourseTimerController once a second, recomputing elapsed time from its shared start and
 * banked fields and showing it either counted up or as seconds left; it reposts itself only while
 * the owner is running.
 */
package com.veltetor.teacher.component;

import android.os.SystemClock;
import android.os.Vibrator;

class CountdownTicker implements Runnable
{
    final CourseTimerController owner;

    CountdownTicker(CourseTimerController coursetimer)
    {
        owner = coursetimer;
    }

    @Override
    public void run()
    {
        owner.sessionMillis = SystemClock.uptimeMillis() - owner.startMillis;
        owner.cycleMillis = owner.totalMillis + owner.sessionMillis;
        // Banked plus session time, cut to whole seconds: totalMillis 30000 plus 2500 gives 32, so
        // a 60-second timer shows 28.
        int i = (int)(owner.cycleMillis / 1000L);
        if (owner.mode == CourseTimerController.MODE_STOPWATCH)
        {
            owner.displaySeconds = i;
        } else
        {
            // Countdown: remaining seconds, vibrate once the time is up
            owner.displaySeconds = owner.timerSeconds - i;
            if (owner.displaySeconds <= 0)
            {
                // running is cleared first so the repost check below ends the loop.
                owner.running = false;
                owner.stop();
                ((Vibrator)owner.activity.getSystemService("vibrator")).vibrate(1000L);
            }
        }
        owner.updateDisplay();
        if (owner.running)
        {
            owner.tickHandler.postDelayed(this, 1000L);
            return;
        } else
        {
            owner.tickHandler.removeCallbacks(owner.tickTask);
            return;
        }
    }
}
