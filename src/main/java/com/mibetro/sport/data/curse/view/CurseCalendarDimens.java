/*
 * Holds calendar layout sizes in pixels and hands them out through static getters so every caller
 * gets the same values.
 */
package com.mibetro.sport.data.curse.view;

import com.xiaomi.common.util.DensityUtil;

public final class CurseCalendarDimens {

    /**
     * Each size is converted from dp once by DensityUtil.dp2px when the class initializes, and is
     * not recomputed afterwards.
     */
    private static final int DAY_SPACING = DensityUtil.dp2px(7.33f);
    private static final int ROW_HEIGHT = DensityUtil.dp2px(18.33f);
    private static final int DAY_SIZE = DensityUtil.dp2px(28f);
    private static final int MARGIN_SMALL = DensityUtil.dp2px(5f);
    private static final int LINE_HEIGHT = DensityUtil.dp2px(2f);

    public static final int getLineHeight() {
        return LINE_HEIGHT;
    }

    public static final int getMarginSmall() {
        return MARGIN_SMALL;
    }

    public static final int getDaySize() {
        return DAY_SIZE;
    }

    public static final int getDaySpacing() {
        return DAY_SPACING;
    }

    public static final int getRowHeight() {
        return ROW_HEIGHT;
    }
}
