/*
 * Shrinks ViewPager pages as they move away from the centre, down to minScale (0.65 by default).
 * Each page pivots on the edge nearest the centre page.
 */
package com.mibetro.sport.data.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: ViewPager加载时提供Item缩小动画功能
 */

public class ScaleInTransformer extends BasePageTransformer{
    // 缩小比例
    private float minScale = 0.65f;

    /**
     * ScaleInTransformer 构造器
     */
    public ScaleInTransformer() {

    }

    /**
     * ScaleInTransformer 构造器
     * @param minScale 缩放比率最小值
     */
    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.IDENTITY);
    }

    /**
     * ScaleInTransformer 构造器
     * @param minScale 缩放比率最小值
     * @param delegate 自定义动画
     */
    public ScaleInTransformer(float minScale, ViewPager.PageTransformer delegate){
        this.minScale = minScale;
        this.delegate = delegate;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyPageEffect(View page, float position) {
        final int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(width / 2);
        // Pages wholly off screen on the left stay at minScale and pivot on their right edge.
        if (position < -1) {
            page.setScaleX(minScale);
            page.setScaleY(minScale);

            page.setPivotX(width);
        } else if(position <= 1){
            if (position < 0) {
                // Scale rises linearly from minScale at -1 to 1 at 0: with minScale 0.65 and
                // position -0.5, the scale is 0.5 * 0.35 + 0.65 = 0.825 and the pivot sits at
                // three quarters of the width.
                float scaleFactor = (1 + position) * (1 - minScale) + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                page.setPivotX(width * (0.5f * (-position) + 0.5f));
            } else {
                float scaleFactor = (1 - position) * (1 - minScale) + minScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Mirror of the left side: at position 0.5 the pivot is at a quarter of the width.
                page.setPivotX(width * (0.5f * (1 - position)));
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(minScale);
            page.setScaleY(minScale);
        }
    }
}
