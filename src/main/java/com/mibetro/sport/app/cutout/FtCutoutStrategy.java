/*
 * Reports a cutout when a reflective call on android.util.FtFeature says so, and describes it as a
 * fixed 100 by 27 dp rectangle from ScreenUtils.getCenteredRect. That rectangle is centred on the
 * top edge in portrait, or on the left edge in landscape. Results are delivered synchronously as a
 * one-element list, and release has nothing to free.
 */
package com.mibetro.sport.app.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 *  FT类型手机刘海屏适配
 */
@TargetApi(26)
public class FtCutoutStrategy implements CutoutStrategy {

    @Override
    public boolean hasCutout(final Activity activity) {
        // 通过反射来确认是否支持第三方刘海屏
        final boolean isFTFillet = isFtFeatureSupported();
        return isFTFillet;
    }

    @Override
    public void getCutoutRects(final Activity activity, RectsCallback callback) {
        // 使用固定的刘海尺寸
        final int width = getNotchWidth(activity);
        final int height = getNotchHeight(activity);

        // 手机居中的正矩形
        final Rect rect = ScreenUtils.getCenteredRect(activity, width, height);
        List<Rect> rects = new ArrayList<>();
        rects.add(rect);
        callback.onRects(rects);
    }

    @Override
    @Deprecated
    public void release(Activity activity) {

    }

    //------------------ FT 独有的一些方法 -----------------------//
    private static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    // 刘海高度 27dp
    public static int getNotchHeight(Context context) {
        return (int) (getDensity(context) * 27.0F);
    }

    // 刘海宽度 100dp
    public static int getNotchWidth(Context context) {
        return (int) (getDensity(context) * 100.0F);
    }

    // 通过反射来确认是否使用了Ft刘海屏手机
    public static boolean isFtFeatureSupported() {
        // Any failure is swallowed and leaves the answer false, such as the class or method being
        // absent, the instance failing to construct, or invoke returning null so the unboxing
        // throws.
        boolean supported = false;
        try {
            Class<?> clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getMethod("isFtFeatureSupport", int.class);
            Object instance = clazz.newInstance();
            supported = (Boolean) method.invoke(instance, 0x00000020);

        } catch (Exception e) {
        }
        return supported;
    }
}
