/*
 * Draws a white progress ring as the layout's background and hands all timing to
 * CircularProgressHelper. startTimer passes the current totalTime and a tick of about 16 ms to the
 * helper, the listener is stored there, and detaching from the window resets it. The ring's radius
 * follows the view size in onSizeChanged.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * A layout with a progress ring drawn around its content: the ring fills up as a countdown of
 * the total time runs, and the listener is told when it is full (hold-to-finish button).
 */
public class CircularProgressLayout extends FrameLayout {

    public interface OnTimerFinishedListener {
        void onTimerFinished(CircularProgressLayout layout);
    }

    /**
     * Integer division makes 1000 / 60 equal 16 ms, roughly one tick per frame at 60 Hz.
     */
    private static final long TIMER_INTERVAL_MILLIS = 1000 / 60;

    private final CircularProgressDrawable progressDrawable;
    private final CircularProgressHelper helper;
    private long totalTime;

    public CircularProgressLayout(Context context) {
        this(context, null);
    }

    public CircularProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setProgressRotation(0.75f);
        progressDrawable.setStrokeCap(Paint.Cap.BUTT);
        progressDrawable.setColorSchemeColors(Color.WHITE);
        // A stroke of 4 dp in pixels, e.g. 8 px at density 2.
        progressDrawable.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setBackground(progressDrawable);
        helper = new CircularProgressHelper(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the ring runs along the layout's edge, inside half the stroke width
        float radius = (Math.min(w, h) - progressDrawable.getStrokeWidth()) / 2f;
        // Example: 100 x 80 px with an 8 px stroke gives (80 - 8) / 2 = 36 px. The clamp keeps a
        // view smaller than the stroke from getting a negative radius.
        progressDrawable.setCenterRadius(Math.max(radius, 0f));
    }

    public CircularProgressDrawable getProgressDrawable() {
        return progressDrawable;
    }

    /**
     * startTimer passes the value held at the moment it is called, so set this first.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void startTimer() {
        helper.startTimer(totalTime, TIMER_INTERVAL_MILLIS);
    }

    public void stopTimer() {
        helper.cancelTimer();
    }

    public boolean isTimerRunning() {
        return helper.isTimerRunning();
    }

    public void setOnTimerFinishedListener(@Nullable OnTimerFinishedListener listener) {
        helper.setListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        helper.reset();
    }
}
