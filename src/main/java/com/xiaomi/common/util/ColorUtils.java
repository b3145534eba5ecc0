/*
 * Resolves a color resource through the application's base context or a given context, and returns
 * 0xFFFFFF whenever the lookup throws.
 */
package com.xiaomi.common.util;

import android.content.Context;

public class ColorUtils {
    public static int getAppColor(int colorResId) {
        int color;
        // This call sits outside the try, so without ApplicationUtils.init it still throws; the
        // 0xFFFFFF fallback has zero alpha as an ARGB int.
        Context baseContext = ApplicationUtils.getApplication().getBaseContext();
        try {
            color = baseContext.getResources().getColor(colorResId);
        } catch (Exception e) {
            color = 0xFFFFFF;
        }
        return color;
    }

    public static int getColor(Context context, int colorResId) {
        int color;
        try {
            color = context.getResources().getColor(colorResId);
        } catch (Exception e) {
            color = 0xFFFFFF;
        }
        return color;
    }
}
