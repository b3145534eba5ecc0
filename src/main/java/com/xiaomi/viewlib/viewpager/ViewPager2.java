package com.xiaomi.viewlib.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * AndroidX's ViewPager2 in a frame, with pages that can run from right to left (the newest day
 * first at the right) and a move to a page with or without the scroll animation.
 */
public class ViewPager2 extends FrameLayout {

    public abstract static class OnPageChangeCallback extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
        private boolean dragged;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state != androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING) {
                dragged = state == androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING;
            }
        }

        @Override
        public void onPageSelected(int position) {
            onPageSelected(position, dragged ? androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING : 0);
        }

        /** state is 1 (dragging) when the user's drag led to this page, 0 otherwise. */
        public void onPageSelected(int position, int state) {
        }
    }

    private final androidx.viewpager2.widget.ViewPager2 pager;

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new androidx.viewpager2.widget.ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return pager.getAdapter();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public void moveToItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /** Pages run from right to left when reversed. */
    public void setReverseLayout(boolean reverse) {
        pager.setLayoutDirection(reverse ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        pager.unregisterOnPageChangeCallback(callback);
    }
}
