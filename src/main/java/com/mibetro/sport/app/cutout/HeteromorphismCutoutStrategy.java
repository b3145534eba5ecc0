/*
 * Detects a cutout through a system feature flag in PackageManager, and reads its bounds from a
 * system property fetched by reflection on android.os.SystemProperties. The property holds two
 * corner points, which getCutoutRects parses into one Rect, swapping x and y in landscape. A
 * missing, malformed or unreadable value is reported to the callback as a null list rather than
 * thrown.
 */
package com.mibetro.sport.app.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 第三方异形屏幕适配
 */
@TargetApi(26)
public class HeteromorphismCutoutStrategy implements CutoutStrategy {

    private static final String VIVO_FILLET = "com.oppo.feature.screen.heteromorphism";
    private static final String ROM_VIVO_FILLET = "ro.oppo.screen.heteromorphism";

    @Override
    public boolean hasCutout(Activity activity) {
        // Errors from hasSystemFeature are swallowed, so a failed query counts as no cutout.
        boolean ret = false;
        try {
            // 通过包管理器来判断是否支持第三方刘海屏
            PackageManager packageManager = activity.getPackageManager();
            ret = packageManager.hasSystemFeature(VIVO_FILLET);
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public void getCutoutRects(Activity activity, RectsCallback callback) {
        try {
            // 通过反射读取系统属性来确认边距
            String fillet = getProperty();
            if (!TextUtils.isEmpty(fillet)) {
                // Expected form is "x,y:x,y", with the first pair as left and top and the second
                // as right and bottom. A string lacking a colon or comma makes an index go out of
                // range, and non-numbers make Integer.valueOf throw; both end in the catch below
                // as null.
                String[] filletMsg = fillet.split(":");//拆分左右信息
                String[] leftXY = filletMsg[0].split(",");//拿到左侧信息
                String[] rightXY = filletMsg[1].split(",");//拿到右侧信息

                int left_x, left_y, right_x, right_y;
                boolean isPortrait = ScreenUtils.isPortrait(activity);
                if (isPortrait) {// 竖屏情况
                    left_x = Integer.valueOf(leftXY[0]);
                    left_y = Integer.valueOf(leftXY[1]);
                    right_x = Integer.valueOf(rightXY[0]);
                    right_y = Integer.valueOf(rightXY[1]);
                } else {// 横屏情况
                    // In landscape each pair is read as y,x: for "324,0:756,80", portrait gives
                    // Rect(324, 0, 756, 80) and landscape gives Rect(0, 324, 80, 756).
                    left_x = Integer.valueOf(leftXY[1]);
                    left_y = Integer.valueOf(leftXY[0]);
                    right_x = Integer.valueOf(rightXY[1]);
                    right_y = Integer.valueOf(rightXY[0]);
                }

                Rect rect = new Rect(left_x, left_y, right_x, right_y);
                List<Rect> rects = new ArrayList<>();
                rects.add(rect);
                callback.onRects(rects);
            } else {
                callback.onRects(null);
            }
        } catch (Throwable e) {
            callback.onRects(null);
        }

    }

    @Override
    @Deprecated
    public void release(Activity activity) {

    }

    /**
     *  使用反射调用系统底层方法
     */
    private static String getProperty() {
        // Starts empty so a reflection failure yields the same empty string the caller treats as
        // no cutout.
        String value = "";
        try {
            //SystemProperties：系统属性设置工具类
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getDefaultStr = systemProperties.getMethod("get", String.class);
            Object property = getDefaultStr.invoke(null, ROM_VIVO_FILLET);
            value = (String) property;
        } catch (Throwable e) {
        }
        return value;
    }
}
