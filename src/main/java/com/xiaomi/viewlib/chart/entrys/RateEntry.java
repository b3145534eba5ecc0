/*
 * Bar entry with three rate figures as public fields, plus static lookups of the low and high rate
 * colors through a Context.
 */
package com.xiaomi.viewlib.chart.entrys;

import android.content.Context;

import app.resources.ColorIds;

import com.xiaomi.common.util.ColorUtils;

public class RateEntry extends RecyclerBarEntry {

    public float rate;
    public float rateAverage;
    public float rateTotal;

    public RateEntry(int i, float x, long date, int type) {
        // i becomes the entry's x and x becomes its y.
        super(i, x, date, type);
    }

    public static int getLowLabel(Context context) {
        return ColorUtils.getColor(context, ColorIds.rateLow);
    }

    public static int getHighLabel(Context context) {
        return ColorUtils.getColor(context, ColorIds.rateHigh);
    }
}
