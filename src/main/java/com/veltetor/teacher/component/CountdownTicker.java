package com.veltetor.teacher.component;

import android.os.SystemClock;
import android.os.Vibrator;

class CountdownTicker implements Runnable
{
    final CourseTimer owner;

    CountdownTicker(CourseTimer coursetimer)
    {
        owner = coursetimer;
    }

    @Override
    public void run()
    {
        // Elapsed time is the uptime since the last start plus the time kept from earlier runs.
        owner.sessionMillis = SystemClock.uptimeMillis() - owner.startUptime;
        owner.cycleMillis = owner.accumulatedMillis + owner.sessionMillis;
        // Whole seconds, truncated: 1999 ms counts as 1.
        int i = (int)(owner.cycleMillis / 1000L);
        if (owner.mode == CourseTimer.MODE_STOPWATCH)
        {
            owner.displaySeconds = i;
        } else
        {
            // Countdown: remaining seconds, vibrate once the time is up
            owner.displaySeconds = owner.timerSeconds - i;
            if (owner.displaySeconds <= 0)
            {
                // Cleared before stop() so the check below ends the ticking instead of posting
                // again.
                owner.running = false;
                owner.stop();
                owner.onTimeUp();
                ((Vibrator)owner.context.getSystemService("vibrator")).vibrate(1000L);
            }
        }
        owner.updateDisplay();
        if (owner.running)
        {
            // Ticks once per second while running.
            owner.handler.postDelayed(this, 1000L);
            return;
        } else
        {
            owner.handler.removeCallbacks(owner.ticker);
            return;
        }
    }
}
