/*
 * Holds one energy bar whose level band is derived from y at construction. Static helpers map a
 * value to a band and a band to a colour resource.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * One energy (body battery) bar: the value, its level band and the day's steps against the goal.
 */
public class EnergyEntry extends RecyclerBarEntry {

    public int level;
    public int segmentType;
    public float highValue;
    public float lowValue;
    public int rangeStart;
    public int rangeEnd;
    public int steps;
    public int stepsGoal;

    public EnergyEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
        // Computed once here; a later change of y leaves level as it is unless level is set again.
        level = levelOf(y);
    }

    public float getValue() {
        return getY();
    }

    /** 0 high (above 80), 1 medium (above 50), 2 low (above 25), 3 very low. */
    public static int levelOf(float value) {
        // The bounds are exclusive: 80 gives medium, 50 gives low and 25 gives very low.
        return value > 80 ? 0 : value > 50 ? 1 : value > 25 ? 2 : 3;
    }

    public static int colorForLevel(Context context, int level) {
        switch (level) {
            case 0:
                return ContextCompat.getColor(context, R.color.chart_energy_high);
            case 1:
                return ContextCompat.getColor(context, R.color.chart_energy_medium);
            case 2:
                return ContextCompat.getColor(context, R.color.chart_energy_low);
            // Any level other than 0, 1 or 2 gets the very-low colour.
            default:
                return ContextCompat.getColor(context, R.color.chart_energy_very_low);
        }
    }
}
