/*
 * Screen measurements for the cutout strategies: the full display size in pixels, a rectangle of
 * given size centred on the top edge in portrait or the left edge in landscape, and the current
 * orientation.
 */
package com.mibetro.sport.app.cutout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸与刘海区域计算工具
 */
public class ScreenUtils {
    /**
     * 获取屏幕真实宽高
     *
     * @param context 上下文
     */
    public static int[] getScreenSize(Context context) {
        int screenWidth, screenHeight;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // getRealSize, called reflectively, gives the whole display including system decoration
        // areas the metrics can leave out; if the call fails, the metrics values from above are
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point point = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
                screenWidth = point.x;
                screenHeight = point.y;
            } catch (Throwable e) {
            }
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * 构造居中的正矩形
     *
     * @param context 上下文
     * @param width  矩形的width  (竖屏情况)
     * @param height 矩形的height (竖屏情况）
     */
    public static Rect getCenteredRect(Context context, int width, int height) {
        final int[] screenSize = getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];

        int rectWidth, rectHeight, rectTop, rectBottom, rectRight, rectLeft;
        boolean isPortrait = isPortrait(context);
        // A 1080 px wide portrait screen with width 300 and height 81 gives left (1080 - 300) / 2
        // = 390 and Rect(390, 0, 690, 81).
        if (isPortrait) { // 竖屏情况
            rectWidth = width;
            rectHeight = height;

            rectTop = 0;
            rectLeft = (screenWidth - rectWidth) / 2;
            rectBottom = rectTop + rectHeight;
            rectRight = rectLeft + rectWidth;
        } else { // 横屏情况
            // Landscape swaps the sides so the rectangle hugs the left edge; with screen height
            // 1080 the same input gives top 390 and Rect(0, 390, 81, 690).
            rectWidth = height;
            rectHeight = width;

            rectLeft = 0;
            rectTop = (screenHeight - rectHeight) / 2;
            rectBottom = rectTop + rectHeight;
            rectRight = rectLeft + rectWidth;
        }

        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }


    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
