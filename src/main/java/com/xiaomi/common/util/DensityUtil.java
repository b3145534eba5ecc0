/*
 * Converts dp and sp to whole pixels through TypedValue.applyDimension, converts pixels back to sp
 * by dividing by the scaled density, and reads the screen size, all from one metrics lookup. The
 * many overloads differ only in whether they take a context. Those without one use the system
 * metrics, the others use the context's resources.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** dp/sp to pixels and back, and the screen size; without a context the system metrics count. */
public class DensityUtil {

    /**
     * The system metrics do not reflect the app's own resource configuration, so pass a context
     * where that matters.
     */
    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    private static int px(Context context, int unit, float value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(TypedValue.applyDimension(unit, value, metrics(context)));
    }

    public static int dp2px(float dp) {
        return px(null, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dp2px(Context context, float dp) {
        return px(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2pxWithContext(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int convertDpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    public static int toPixelSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp(float sp) {
        // Sp is scaled by the user's font size setting as well as by density, so the result
        // changes with the text size.
        return px(null, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int sp2px(float sp) {
        return sp(sp);
    }

    public static int sp2px(Context context, float sp) {
        return px(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static int spToPx(float sp) {
        return sp(sp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static float px2sp(Context context, float px) {
        // Not rounded, so it reverses sp2px only up to that rounding; for example, 28 px at scaled
        // density 2.75 gives about 10.18 sp.
        return px / metrics(context).scaledDensity;
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenWidth(Context context) {
        // Width of the display area the chosen metrics describe, in pixels.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
