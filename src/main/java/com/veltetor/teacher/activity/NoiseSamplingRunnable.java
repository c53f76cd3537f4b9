/*
 * Loops in the background, and on each pass sleeps 200 ms, recomputes the decibel level, and posts
 * a UI update. The loop runs until the activity's recordingThread is null or interrupted.
 */
package com.veltetor.teacher.activity;

class NoiseSamplingRunnable implements Runnable {
    final NoiseActivity activity;

    NoiseSamplingRunnable(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.recordingThread != null && !activity.recordingThread.isInterrupted()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                activity.log(e.getMessage());
            }
            activity.computeDecibel();
            activity.runOnUiThread(new NoiseUpdateRunnable(this));
        }
    }
}
