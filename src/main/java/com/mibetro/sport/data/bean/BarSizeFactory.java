package com.mibetro.sport.data.bean;

import com.xiaomi.common.util.DensityUtil;

public class BarSizeFactory {

    /**
     * Returns a new BarSize on each call, converting dp to pixels with DensityUtil.dp2px. Type 8
     * gives 17 by 17 dp, 5 gives 18 by 15, and 6, 7, 10, 11 and 12 give 15 by 17. Any other code,
     * negatives included, gives 13 by 15. The two trailing arguments are always 0.
     */
    public static BarSize getSizeForType(int sportType) {

        switch (sportType) {
            case 8:
                return new BarSize(DensityUtil.dp2px(17F), DensityUtil.dp2px(17F), 0, 0);
            case 6:
            case 7:
                return new BarSize(DensityUtil.dp2px(15F), DensityUtil.dp2px(17F), 0, 0);
            case 5:
                return new BarSize(DensityUtil.dp2px(18F), DensityUtil.dp2px(15F), 0, 0);
            case 10:
            case 11:
            case 12:
                return new BarSize(DensityUtil.dp2px(15F), DensityUtil.dp2px(17F), 0, 0);
            default:
                return new BarSize(DensityUtil.dp2px(13f),DensityUtil.dp2px(15F), 0, 0);

        }
    }
}
