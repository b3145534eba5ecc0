/*
 * Bar entry that places its y value into one of four bands when constructed and caches both the
 * band and its color. Band 0 holds the highest values and band 3 the lowest. levelFromValue
 * applies the same thresholds to an int, and both mapping methods return the same color for a
 * band.
 */
package com.xiaomi.viewlib.chart.entrys;

import app.resources.ColorIds;

import com.xiaomi.common.util.ColorUtils;

public class PressureEntry extends RecyclerBarEntry {

    /**
     * 缓存细分等级
     */
    public int level;
    /**
     * Set once from level at construction; it is not refreshed if level changes later.
     */
    public int labelRes;

    public PressureEntry(float x, float y, long date, int type) {
        super(x, y, date, type);
        // Must follow computeLevel, because the color is looked up from the level just set.
        computeLevel();
        labelRes = levelToLabelRes(level);
    }

    private void computeLevel() {
        // Bounds are exclusive: 81→0, 80→1, 51→1, 50→2, 26→2, 25→3.
        if (getY() > 80.0F) {
            level = 0;
        } else if (getY() > 50.0F) {
            level = 1;
        } else if (getY() > 25.0F) {
            level = 2;
        } else {
            level = 3;
        }
    }

    /**
     * Levels outside 0 to 3 get the same color as level 3.
     */
    public static int levelToResource(int level) {
        final int resId;
        switch (level) {
            case 0:
                resId = ColorUtils.getAppColor(ColorIds.pressureHigh);
                break;
            case 1:
                resId = ColorUtils.getAppColor(ColorIds.pressureMedium);
                break;
            case 2:
                resId = ColorUtils.getAppColor(ColorIds.pressureNormal);
                break;
            case 3:
                resId = ColorUtils.getAppColor(ColorIds.pressureRelaxed);
                break;
            default:
                resId = ColorUtils.getAppColor(ColorIds.pressureRelaxed);
                break;
        }
        return resId;
    }
    /**
     * Instance form of the same mapping as levelToResource.
     */
    public int levelToLabelRes(int level) {
        final int resId;
        switch (level) {
            case 0:
                resId = ColorUtils.getAppColor(ColorIds.pressureHigh);
                break;
            case 1:
                resId = ColorUtils.getAppColor(ColorIds.pressureMedium);
                break;
            case 2:
                resId = ColorUtils.getAppColor(ColorIds.pressureNormal);
                break;
            case 3:
                resId = ColorUtils.getAppColor(ColorIds.pressureRelaxed);
                break;
            default:
                resId = ColorUtils.getAppColor(ColorIds.pressureRelaxed);
                break;
        }
        return resId;
    }

    /**
     * Same exclusive thresholds as computeLevel, so an integral y gives the same band either way;
     * negative values land in band 3.
     */
    public static int levelFromValue(int value) {
        if (value > 80) {
            return 0;
        }
        else if(value > 50){
            return 1;
        }
        else if(value > 25){
            return 2;
        }
        return 3;
    }
}
