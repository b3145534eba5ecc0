/*
 * A pager that ignores swipe gestures until setNoScroll(false) is called, and sizes its height to
 * the current page. Pages still change through setCurrentItem, which goes straight to ViewPager.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {


    /**
     * Starts true, so swiping is off by default.
     */
    private boolean noScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false leaves touches to the children instead of starting a page drag.
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;

        int numChildView = getChildCount();

        if (numChildView > 0) {
            // Measures the child at the current item's index with unbounded height, then forces
            // the pager to exactly that height. With no children the height is 0.
            View v = getChildAt(getCurrentItem());

            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            height = v.getMeasuredHeight();

        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, the pager consumes no touch, so drags never move pages.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
