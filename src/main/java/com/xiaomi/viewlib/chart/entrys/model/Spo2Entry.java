/*
 * Holds one blood-oxygen bar with its range fields, and picks the bar colour from the reading's
 * band.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * One blood-oxygen bar: the reading (or the average) with the lowest and highest of its span.
 */
public class Spo2Entry extends RecyclerBarEntry {

    public float high;
    public float low;
    public float lowerValue;
    public float upperValue;
    public float top;

    public Spo2Entry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
        // high and low start at the reading, so a single reading spans no range.
        high = y;
        low = y;
    }

    public float getValue() {
        return getY();
    }

    /**
     * Updates the position, value and range bounds; high and low keep their constructor values.
     */
    public void set(float x, float y, float lowerValue, float upperValue) {
        setX(x);
        setY(y);
        this.lowerValue = lowerValue;
        this.upperValue = upperValue;
    }

    /** Red below 90 %, orange below 95 %, green from 95 %. */
    public int getColor(Context context) {
        float value = getY();
        // 89.9 is red, exactly 90 is orange and exactly 95 is green.
        if (value < 90) {
            return ContextCompat.getColor(context, R.color.chart_spo2_low);
        }
        if (value < 95) {
            return ContextCompat.getColor(context, R.color.chart_spo2_medium);
        }
        return ContextCompat.getColor(context, R.color.chart_spo2_normal);
    }
}
