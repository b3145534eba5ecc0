/*
 * Three compile-time color resource ID constants, with no logic of their own.
 */
package com.xiaomi.common.util;

public final class ColorResIds {
    public static final int firstColorResId = 2131689873;
    public static final int secondColorResId = 2131690321;
    public static final int thirdColorResId = 2131690322;
}
