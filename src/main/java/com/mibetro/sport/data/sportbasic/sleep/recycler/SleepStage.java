/*
 * Describes one sleep stage of a night by stage code, minutes spent and percent share. It maps the
 * code to an icon, a color and a label, and maps a value to a low, normal or high quality label.
 * Codes 2, 3 and 4 have their own resources, and any other code falls back to the wake resources.
 * Instances sort by ascending stage code, and formatDuration turns minutes and percent into one
 * display string.
 */
package com.mibetro.sport.data.sportbasic.sleep.recycler;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.mibetro.sport.R;

public class SleepStage implements Comparable<SleepStage> {

    /**
     * stage drives every switch below; minutes and percent are only read by formatDuration.
     */
    public int stage, minutes, percent;

    public SleepStage(int stage, int minutes, int percent) {
        this.stage = stage;
        this.minutes = minutes;
        this.percent = percent;
    }

    @DrawableRes
    public int getIconRes() {
        switch (stage) {
            case 2:
                return R.drawable.ic_sleep_deep_block;
            case 3:
                return R.drawable.ic_sleep_slumber_block;
            case 4:
                return R.drawable.ic_sleep_eye_move_block;
            default:
                return R.drawable.ic_sleep_wake_block;
        }
    }

    @ColorRes
    public int getColorRes() {
        switch (stage) {
            case 2:
                return R.color.deep_sleep_color;
            case 3:
                return R.color.slumber_color;
            case 4:
                return R.color.eye_move_color;
            default:
                return R.color.wake_color;
        }
    }

    @Override
    public int compareTo(@NonNull SleepStage o) {
        // Orders by ascending stage code, e.g. 2 sorts before 4 because 2 - 4 = -2.
        return this.stage - o.stage;
    }

    @StringRes
    public int getQualityTextRes(int value, int stageType) {
        switch (stageType) {
            case 2://deep
                return qualityLevel(value, 13, 33);
            case 3://slumber
                return qualityLevel(value, 25, 71);
            case 4://eye move
                return qualityLevel(value, 16, 36);
            default:
                return qualityLevel(value, 0, 10);
        }
    }

    /**
     * Both bounds belong to the normal band; only values strictly outside them are low or high.
     */
    private int qualityLevel(int data, int normalLowest, int normalHightest) {
        if (data < normalLowest) {
            return R.string.sleep_quality_low;
        } else if (data > normalHightest) {
            return R.string.sleep_quality_high;
        } else {
            return R.string.sleep_quality_normal;
        }
    }

    @StringRes
    public int getStageTextRes() {
        switch (stage) {
            case 2:
                return R.string.sleep_deep;
            case 3:
                return R.string.sleep_slumber;
            case 4:
                return R.string.sleep_eye_move;
            default:
                return R.string.sleep_wake;
        }
    }

    public String formatDuration(Context context) {
        // Example: 135 minutes at 40 percent gives "2" plus the hour unit, "15" plus the minute
        // unit, then ", 40%". 120 minutes drops the minutes part, and 0 minutes prints "0" with
        // the minute unit.
        int hour = minutes / 60;
        int min = minutes % 60;
        String hourStr = "";
        String minStr = "";
        if (hour > 0 && min > 0) {
            hourStr = hour + context.getString(R.string.sleep_data_unit_hour);
            minStr = min + context.getString(R.string.sleep_data_unit_minutes);
        } else if (hour > 0) {
            hourStr = hour + context.getString(R.string.sleep_data_unit_hour);
        } else {
            minStr = min + context.getString(R.string.sleep_data_unit_minutes);
        }
        return hourStr + minStr + ", " + percent + "%";
    }
}
