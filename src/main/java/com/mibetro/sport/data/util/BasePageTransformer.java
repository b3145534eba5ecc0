/*
 * Runs an optional delegate transformer and then the subclass's own effect on each page.
 */
package com.mibetro.sport.data.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: ViewPager自定义动画基类
 */

public abstract class BasePageTransformer implements ViewPager.PageTransformer{
    protected ViewPager.PageTransformer delegate = NonPageTransformer.IDENTITY;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View page, float position) {
        if (delegate != null) {
            delegate.transformPage(page, position);
        }
        // Runs after the delegate, so any property set here, such as scaleX, replaces the value
        // the delegate set.
        applyPageEffect(page, position);
    }

    /**
     * 自定义动画实现方法
     */
    protected abstract void applyPageEffect(View page, float position);
}
