/*
 * Pairs a stress rank with a duration value and maps the rank to display resources: color, icon,
 * label and range text. Ranks run from 0 (severe) to 3 (relax), matching what StressValues
 * assigns. Items sort by rank ascending, so severe comes first.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.mibetro.sport.R;

public class StressScaleItem implements Comparable<StressScaleItem> {

    /**
     * The stress-level duration taken from the StressValues map, or 0 when that level was missing.
     */
    public int value;
    public int rank;

    public StressScaleItem(int rank, int value) {
        this.rank = rank;
        this.value = value;
    }

    @Override
    public int compareTo(@NonNull StressScaleItem o) {
        return this.rank - o.rank;
    }

    /**
     * Ranks outside 0 to 3 fall back to the relax color.
     */
    @DrawableRes
    public int getColorRes() {
        switch (rank) {
            case 0:
                return R.color.press_severe;
            case 1:
                return R.color.press_moderate;
            case 2:
                return R.color.press_mild;
            case 3:
            default:
                return R.color.press_relax;
        }
    }

    /**
     * Ranks outside 0 to 3 get the relax icon.
     */
    @DrawableRes
    public int getIconRes() {
        switch (rank) {
            case 0:
                return R.drawable.ic_stress_severe;
            case 1:
                return R.drawable.ic_stress_moderate;
            case 2:
                return R.drawable.ic_stress_mild;
            case 3:
            default:
                return R.drawable.ic_stress_relax;
        }
    }
    /**
     * Ranks outside 0 to 3 get the relax label.
     */
    @StringRes
    public int getLabelRes() {
        switch (rank) {
            case 0:
                // PRESS_LEVEL_SEVERE
                return R.string.stress_severe;
            case 1:
                // PRESS_LEVEL_MODERATE
                return R.string.stress_moderate;
            case 2:
                // PRESS_LEVEL_MILD
                return R.string.stress_mild;
            case 3:
            default:
                // PRESS_LEVEL_RELAX
                return R.string.stress_relax;
        }
    }


    /**
     * Here a rank outside 0 to 3 falls to the severe range, "81-100", while rank 3 gives "1-25".
     */
    public String getRangeText() {
        switch (rank) {
            case 1:
                // PRESS_LEVEL_MODERATE
                return "51-80";
            case 2:
                // PRESS_LEVEL_MILD
                return "26-50";
            case 3:
                // PRESS_LEVEL_RELAX
                return "1-25";
            case 0:
            default:
                // PRESS_LEVEL_SEVERE
                return "81-100";
        }
    }
}
