/*
 * Drives a CircularProgressLayout's progress drawable in two exclusive modes: an indeterminate
 * spin that setSpinning turns on and off, and a countdown whose ticks move the drawable's trim end
 * from 0 toward 1. startTimer resets both modes before creating a new ProgressCountdownTimer. The
 * timerRunning flag is shared with the inner timer class and decides whether cancelTimer touches
 * the timer at all.
 */
package com.mibetro.sport.data.view;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

class CircularProgressHelper {

    final CircularProgressLayout progressLayout;
    @VisibleForTesting
    CountDownTimer timer;
    /**
     * True from startTimer until cancelTimer runs or the current timer finishes; cancelTimer calls
     * timer.cancel only while this is true.
     */
    boolean timerRunning;
    @Nullable
    CircularProgressLayout.OnTimerFinishedListener listener;
    private boolean spinning;

    CircularProgressHelper(CircularProgressLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    @Nullable
    public CircularProgressLayout.OnTimerFinishedListener getListener() {
        return listener;
    }

    boolean isTimerRunning() {
        return timerRunning;
    }

    void reset() {
        setSpinning(false);
        cancelTimer();
        progressLayout.getProgressDrawable().setStartEndTrim(0f, 0f);
    }

    void setSpinning(boolean spinning) {
        // A repeated value is ignored, so start or stop reaches the drawable only when the value
        // changes.
        if (this.spinning != spinning) {
            this.spinning = spinning;

            if (spinning) {
                // A running countdown is cancelled before spinning starts, which also clears its
                // trim.
                if (timerRunning) {
                    cancelTimer();
                }
                progressLayout.getProgressDrawable().start();
            } else {
                progressLayout.getProgressDrawable().stop();
            }
        }
    }

    public void setListener(
            @Nullable CircularProgressLayout.OnTimerFinishedListener listener) {
        this.listener = listener;
    }

    void startTimer(long maxMilliseconds, long intervalMilliseconds) {
        // reset stops any spin and cancels an earlier countdown, so only one timer at a time
        // drives the trim.
        reset();
        timerRunning = true;
        timer = new ProgressCountdownTimer(maxMilliseconds, intervalMilliseconds);
        timer.start();
    }

    void cancelTimer() {
        if (timerRunning) {
            timer.cancel();
            timerRunning = false;
            progressLayout.getProgressDrawable().setStartEndTrim(0f, 0f);
        }
    }

    private class ProgressCountdownTimer extends CountDownTimer {

        private final long totalMillis;

        ProgressCountdownTimer(long milliseconds, long intervalMilliseconds) {
            super(milliseconds, intervalMilliseconds);
            totalMillis = milliseconds;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The trim end is the elapsed fraction: with totalMillis 10000 and 2500 ms left it is
            // 1 - 0.25 = 0.75.
            progressLayout.getProgressDrawable().setStartEndTrim(0f,
                    1f - ((float) millisUntilFinished / (float) totalMillis));
            progressLayout.invalidate();
        }

        @Override
        public void onFinish() {
            progressLayout.getProgressDrawable().setStartEndTrim(0f, 1f);
            // timerRunning is cleared after the listener, so isTimerRunning still reads true
            // inside the callback. It is left alone if the listener started a new countdown.
            if (listener != null) {
                listener.onTimerFinished(progressLayout);
            }
            if (timer == this) {
                timerRunning = false;
            }
        }
    }
}
