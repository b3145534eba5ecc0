/*
 * Default delegate transformer: it only sets each page's scaleX to 0.999 and leaves every other
 * property alone.
 */
package com.mibetro.sport.data.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: 给ViewPager Item设置属性值
 */

public class NonPageTransformer implements ViewPager.PageTransformer {

    /**
     * NonPageTransformer单例
     */
    public static final ViewPager.PageTransformer IDENTITY = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
