/*
 * Supplies record-view sizes in pixels through static getters; each one is converted from dp by
 * DensityUtil.dp2px once, during class initialization.
 */
package com.mibetro.sport.data.curse.view;

import com.xiaomi.common.util.DensityUtil;

public final class CurseRecordDimens {

    private static final int DAY_SPACING = DensityUtil.dp2px(7.33f);

    private static final int ROW_HEIGHT = DensityUtil.dp2px(18.33f);

    /**
     * dp2px yields an integer here, as the int fields show, so this float text size is always a
     * whole number of pixels.
     */
    private static final float TEXT_SIZE = DensityUtil.dp2px(12f);

    private static final int DAY_SIZE = DensityUtil.dp2px(28f);

    private static final int MARGIN_SMALL = DensityUtil.dp2px(5f);

    private static final int WIDTH = DensityUtil.dp2px(32f);

    static {
        DensityUtil.dp2px(2f);
    }

    public static final int getWidth() {
        return WIDTH;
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

    public static final float getTextSize() {
        return TEXT_SIZE;
    }
}
