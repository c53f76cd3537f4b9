/*
 * Start/stop button handler: while timing it resets the UI, and otherwise it starts the timer, so
 * one button toggles between the two states.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class NoiseStartStopClickListener implements View.OnClickListener {
    final NoiseActivity activity;

    NoiseStartStopClickListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.timing)
            activity.resetUi();
        else
            activity.startTimer();
    }
}
