/*
 * Bar entry that compares a raw drink amount against its y value as the target. The constructor
 * stores the amount and sets level; resourceForLevel maps a level to an app color.
 */
package com.xiaomi.viewlib.chart.entrys;

import app.resources.ColorIds;

import com.xiaomi.common.util.ColorUtils;

public class DrinkEntry extends RecyclerBarEntry {

    /** 0=未知, 1=未达标, 2=达标 */
    public int level = 0;
    private int rawValue;

    public DrinkEntry(float x, float y, long date, int type, int value) {
        super(x, y, date, type);
        applyValue(value);
        resourceForLevel(this.level);
    }

    /** 根据饮水状态返回颜色 */
    public static int resourceForLevel(int level) {
        final int resId;
        // Any level other than 1 or 2, including 0, gets the no-target color.
        switch (level) {
            case 1:
                resId = ColorUtils.getAppColor(ColorIds.drinkBelowTarget);
                break;
            case 2:
                resId = ColorUtils.getAppColor(ColorIds.drinkTargetReached);
                break;
            default:
                resId = ColorUtils.getAppColor(ColorIds.drinkNoTarget);
        }
        return resId;
    }

    /**
     * The target is getY() truncated to int, so 1999.9 becomes 1999.
     */
    private void applyValue(int rawValue) {
        float target = getY();
        this.rawValue = rawValue;
        this.level = classify(rawValue, (int) target);
    }

    public int getDefaultResource() {
        return resourceForLevel(0);
    }

    public int getRawValue() {
        return rawValue;
    }

    /**
     * A target of 0 gives 0 whatever the value. Otherwise reaching the target counts: with target
     * 2000, a value of 2000 gives 2 and 1999 gives 1.
     */
    public static int classify(int value, int target) {
        if (target == 0) {
            return 0;
        }
        return value >= target ? 2 : 1;
    }
}
