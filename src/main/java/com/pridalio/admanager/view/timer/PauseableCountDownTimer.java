/*
 * Wraps an Android CountDownTimer that ticks once per second so a countdown can be paused and
 * resumed from where it stopped. Each start() builds a fresh CountDownTimer from timeRemaining.
 * Ticks store the millis left and report either that value or the elapsed time (reverse) to the
 * time listener. pause() cancels and keeps timeRemaining, while reset() cancels and restores the
 * full length. The state shared between the wrapper and its inner timer is timeRemaining,
 * isStopped and finished.
 */
package com.pridalio.admanager.view.timer;

import android.os.CountDownTimer;

import com.pridalio.admanager.AdLogger;

public class PauseableCountDownTimer {
    private static final int ONE_SECOND_MILLIS = 1000;

    private CountDownTimer timer;

    /**
     * 남은 시간(reverse 인 경우 경과 시간)을 ms 단위로 전달하는 리스너
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(long playedMillis);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    private OnTimeChangedListener onTimeChangedListener;
    private OnFinishListener onFinishListener;

    final boolean reverse;
    final long lengthMillis;
    private boolean isStopped = true;
    private boolean finished = false;
    /**
     * Millis still to run; updated on every tick and restored to lengthMillis by reset() or by
     * start() after a finish.
     */
    long timeRemaining;

    private int hashCodeForLog = 0;

    /**
     * A timeRemaining of zero or less means a fresh run: (30, 0) gives 30000 ms, while (30, 12000)
     * resumes with 12000 ms.
     */
    public PauseableCountDownTimer(int totalTimeInSec, long timeRemaining, boolean isReversed) {
        this.lengthMillis = totalTimeInSec * ONE_SECOND_MILLIS;
        this.timeRemaining = timeRemaining <= 0 ? lengthMillis : timeRemaining;
        this.reverse = isReversed;
    }

    public PauseableCountDownTimer(int totalTimeInSec, long timeRemaining) {
        this(totalTimeInSec, timeRemaining, false);
    }

    public void setHashCodeForLog(int hashCodeForLog) {
        this.hashCodeForLog = hashCodeForLog;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void start() {
        printLog("start");
        // Cancelling first keeps a single CountDownTimer writing timeRemaining, so calling start()
        // twice does not double the ticks.
        if (timer != null) {
            timer.cancel();
        }
        // finished is set before the finish listeners run, so a start() called from inside them
        // also begins from the full length.
        if (finished) {
            timeRemaining = lengthMillis;
            finished = false;
        }
        isStopped = false;
        timer = new CountDownTimer(timeRemaining, ONE_SECOND_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Drops a tick that arrives after pause() or reset() set isStopped, so it cannot
                // overwrite the saved timeRemaining.
                if (isStopped()) {
                    cancel();
                    return;
                }
                timeRemaining = millisUntilFinished;
                if (onTimeChangedListener == null) {
                    return;
                }
                // Reverse reports elapsed time: with length 30000 and 21000 left, the listener
                // gets 9000.
                long time = reverse ? lengthMillis - millisUntilFinished : millisUntilFinished;
                onTimeChangedListener.onTimeChanged(time);
            }

            @Override
            public void onFinish() {
                printLog("finish");
                finished = true;
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
                if (onTimeChangedListener != null) {
                    // The final report is lengthMillis whether or not reverse is set.
                    onTimeChangedListener.onTimeChanged(lengthMillis);
                }

                // This runs after the listeners, so getTimeRemaining() inside them still holds the
                // last tick. The next start() then begins from the full length. It is skipped when a
                // listener has already started the timer again.
                if (timer == this) {
                    reset();
                }
            }
        }.start();
    }

    /**
     * Progress between ticks is lost, so resuming restarts from the last one-second tick value.
     */
    public void pause() {
        printLog("pause");
        if (timer != null) {
            timer.cancel();
        }
        isStopped = true;
    }

    public void reset() {
        printLog("reset");
        if (timer != null) {
            timer.cancel();
        }
        isStopped = true;
        timeRemaining = lengthMillis;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public long getTimeRemaining() {
        return timeRemaining;
    }

    /**
     * Logging happens only after setHashCodeForLog() gives a non-zero value.
     */
    final void printLog(String message) {
        if (hashCodeForLog == 0) {
            return;
        }
        AdLogger.d("AdTimer: [" + hashCodeForLog + "] " + message);
    }
}
