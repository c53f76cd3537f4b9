/*
 * Runs on the UI thread after each noise sample. It updates the elapsed-time label while timing
 * and clamps the decibel reading. It moves the level guideline to match the reading and classifies
 * it into one of three levels against the two user-set guidelines. While timing, level changes
 * update the noise state and are reported as events at most once every 2 seconds; otherwise only
 * the level indicator changes. sampleCount holds the current level and sampleIndex the last level
 * reported.
 */
package com.veltetor.teacher.activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltetor.teacher.util.AppConstants;

import java.util.Calendar;

class NoiseUpdateRunnable implements Runnable {
    final NoiseSamplingRunnable sampler;

    NoiseUpdateRunnable(NoiseSamplingRunnable sampler) {
        this.sampler = sampler;
    }

    @Override
    public void run() {
        // The value stored is whole seconds since startTime, because the millisecond difference is
        // divided by 1000.
        sampler.activity.pausedMillis = (Calendar.getInstance().getTimeInMillis() - sampler.activity.startTime) / 1000L;

        if(sampler.activity.timing) {
            long minute = sampler.activity.pausedMillis / 60L;
            long second = sampler.activity.pausedMillis % 60L;
            String minuteString = Long.toString(minute);
            // Pads both parts to two digits; for example, 125 seconds gives minute 2 and second 5,
            // shown as 02:05.
            minuteString = minute < 10 ? "0" + minuteString : minuteString;
            String secondString = Long.toString(second);
            secondString = second < 10 ? "0" + secondString : secondString;
            sampler.activity.elapsedTime.setText(minuteString + ":" + secondString);
        }

        // The display value is clamped to the range 10 to 80.
        double newDecibel = sampler.activity.decibel > 80 ? 80 : sampler.activity.decibel;
        newDecibel = newDecibel < 10 ? 10 : newDecibel;
        // handleDecibel receives the raw, unclamped reading.
        sampler.activity.handleDecibel(sampler.activity.decibel);

        // Louder readings give a smaller percent, so the line sits higher. Examples: 56 dB gives
        // (24/80)*100 = 30, 80 dB gives 0 (raised to 10), and 10 dB gives 87.
        sampler.activity.guide3Percent = (int) (((80 - newDecibel) / 80) * 100);
        if (sampler.activity.guide3Percent < 10) sampler.activity.guide3Percent = 10;
        else if (sampler.activity.guide3Percent > 90) sampler.activity.guide3Percent = 90;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)sampler.activity.guideline3.getLayoutParams();
        layoutParams.guidePercent = sampler.activity.guide3Percent / 100f;
        sampler.activity.guideline3.setLayoutParams(layoutParams);

        if(sampler.activity.timing) {
            if (sampler.activity.guide3Percent < sampler.activity.guide2Percent) {
                // A line above guide2Percent is level 3, between the two guides is level 2, and at
                // or below guide1Percent is level 1. setNoiseState runs only when the level
                // changes. With guides 70 and 40, a percent of 30 gives level 3.
                if (sampler.activity.sampleCount != 3) sampler.activity.setNoiseState(3);
                sampler.activity.sampleCount = 3;
            } else if (sampler.activity.guide3Percent < sampler.activity.guide1Percent) {
                if (sampler.activity.sampleCount != 2) sampler.activity.setNoiseState(2);
                sampler.activity.sampleCount = 2;
            } else {
                if (sampler.activity.sampleCount != 1) sampler.activity.setNoiseState(1);
                sampler.activity.sampleCount = 1;
            }
            long currentMillis = Calendar.getInstance().getTimeInMillis();
            // An event is sent only when at least 2000 ms have passed since the last one and the
            // level differs from the last reported level, so quick flicker between levels is not
            // sent.
            if (currentMillis - sampler.activity.elapsedMillis >= 2000 &&
                    sampler.activity.sampleCount != sampler.activity.sampleIndex) {
                sampler.activity.sendEvent(AppConstants.eventNoiseCheckLevel, sampler.activity.sampleCount);
                sampler.activity.sampleIndex = sampler.activity.sampleCount;
                sampler.activity.elapsedMillis = currentMillis;
            }
        } else {
            // When not timing, the same classification drives only setLevelIndicator and no events
            // are sent.
            if (sampler.activity.guide3Percent < sampler.activity.guide2Percent) {
                if (sampler.activity.sampleCount != 3) sampler.activity.setLevelIndicator(3);
                sampler.activity.sampleCount = 3;
            } else if (sampler.activity.guide3Percent < sampler.activity.guide1Percent) {
                if (sampler.activity.sampleCount != 2) sampler.activity.setLevelIndicator(2);
                sampler.activity.sampleCount = 2;
            } else {
                if (sampler.activity.sampleCount != 1) sampler.activity.setLevelIndicator(1);
                sampler.activity.sampleCount = 1;
            }
        }
    }
}
