/*
 * Linear layout manager that scales each horizontal scroll step by a speed ratio before moving the
 * items, so drags and flings move the chart farther or shorter than the raw delta. Orientation,
 * reverse layout and the starting ratio come from a ChartConfig. setSpeedRatio overrides the ratio
 * and resetSpeedRatio restores the config value. Vertical scrolling is refused regardless of
 * orientation.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

public class SpeedRatioLayoutManager extends LinearLayoutManager {

    private ChartConfig config;
    /**
     * This multiplier applies to every horizontal dx, and 1.0 gives unscaled scrolling.
     */
    private double speedRatio;

    public SpeedRatioLayoutManager(Context context, ChartConfig config) {
        super(context);
        this.config = config;
        setOrientation(config.orientation);
        setReverseLayout(this.config.reverseLayout);
        this.speedRatio = this.config.speedRatio;
    }

    public void resetSpeedRatio() {
        this.speedRatio = config.speedRatio;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    /**
     * This constructor leaves config null and speedRatio at 0.0 until setSpeedRatio is called.
     */
    public SpeedRatioLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The cast truncates toward zero: ratio 1.5 with dx 7 gives 10, and with dx -7 gives -10.
        int originScrolledX = (int) (speedRatio * dx);
        int scrolled = super.scrollHorizontallyBy(originScrolledX, recycler, state);
        // a full scaled scroll reports the original distance back
        int expectScrollX = (int) (speedRatio * dx);
        if (scrolled == expectScrollX) {
            // Example: ratio 2 with dx 10 scrolls 20, and returning 10 tells RecyclerView the
            // whole delta was consumed. At an edge where only 6 px move, 6 is returned instead.
            return dx;
        }
        // a shorter scroll is reported as it happened
        return scrolled;
    }

}
