/*
 * Sets the noise screen's layout background to a fixed color parsed from a hex string, as a
 * Runnable that can be posted to run later.
 */
package com.veltetor.teacher.activity;

import android.graphics.Color;

class NoiseBackgroundRunnable implements Runnable {
    final NoiseActivity activity;

    NoiseBackgroundRunnable(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noiseLayout.setBackgroundColor(Color.parseColor("#75645A"));
    }
}
