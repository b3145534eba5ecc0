package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.chart.model.ChartConfig;

import com.mibetro.sport.R;
import com.xiaomi.common.util.ApplicationUtils;

/**
 * One sleep stage span: the stage (0 deep, 1 light, 2 REM, 3 awake), its times in seconds and
 * its length in hours.
 */
public class SleepItemModel {

    public static final int STAGE_DEEP = 0;
    public static final int STAGE_LIGHT = 1;
    public static final int STAGE_REM = 2;
    public static final int STAGE_AWAKE = 3;

    public int stage;
    public int type;
    public long startTime;
    public long endTime;
    public long duration;
    public float hours;
    public boolean highlighted;

    /** Whether the stage is one of deep, light, REM and awake. */
    public static boolean checkStage(int stage) {
        return stage >= STAGE_DEEP && stage <= STAGE_AWAKE;
    }

    public static int getTypeColor(Context context, int stage) {
        switch (stage) {
            case STAGE_DEEP:
                return ContextCompat.getColor(context, R.color.chart_sleep_deep);
            case STAGE_LIGHT:
                return ContextCompat.getColor(context, R.color.chart_sleep_light);
            case STAGE_REM:
                return ContextCompat.getColor(context, R.color.chart_sleep_rem);
            default:
                return ContextCompat.getColor(context, R.color.chart_sleep_awake);
        }
    }

    /**
     * The style's highlight colour for a highlighted span, else its stage's colour (the sleep
     * chart's style has no colour of a stage).
     */
    public int getColor(ChartConfig style) {
        return highlighted ? style.highlightColor : getTypeColor(ApplicationUtils.getApplication(), stage);
    }

    /** In seconds: the span's times, or its hours where it has no times. */
    public long getDuration() {
        return endTime > startTime ? endTime - startTime : (long) (hours * 3600);
    }
}
