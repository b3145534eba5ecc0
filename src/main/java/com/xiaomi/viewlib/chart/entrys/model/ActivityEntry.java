package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * One activity bar (calories, steps, exercise or stand of an hour, day or month). The value is
 * the bar height; the kind fields tell the renderers and label formatters what it holds.
 */
public class ActivityEntry extends RecyclerBarEntry {

    public int category;
    public int chartType;
    public int granularity;
    public int periodType;
    public int valueType;
    public int variant;
    public int viewType;

    public ActivityEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }

    /**
     * The bar colour of a scheme: 0 calories, 1 steps, 2 exercise, 3 stand; grey for no value or a
     * flagged bar (an hour not stood, whose bar stands full height).
     */
    public static int barColor(Context context, ActivityEntry entry, int colorScheme) {
        if (entry.getY() <= 0 || entry.flag != 0) {
            return ContextCompat.getColor(context, R.color.chart_bar_empty);
        }
        switch (colorScheme) {
            case 1:
                return ContextCompat.getColor(context, R.color.chart_activity_steps);
            case 2:
                return ContextCompat.getColor(context, R.color.chart_activity_exercise);
            case 3:
                return ContextCompat.getColor(context, R.color.chart_activity_stand);
            default:
                return ContextCompat.getColor(context, R.color.chart_activity_calories);
        }
    }
}
