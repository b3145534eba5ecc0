/*
 * Hosts a ViewPager of fixed-size, overlapping pages in which the current page is fully opaque and
 * raised while the others are faded. setPages builds the pager and adapter from the given views.
 * Every page selection, including the first one posted after attachment, runs updateItemStyles and
 * then the external listener. The outer view adds a side strip on each side of the pager, and taps
 * that reach this view step one page back or forward.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.sport.data.util.ScaleInTransformer;
import com.mibetro.sport.home.devices.ble.setting.ui.RectModifyWidgetGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroupPager extends ViewGroup {
    private ViewPager viewPager;
    private List<View> pages = new ArrayList<>();
    private boolean clickSwitchable = true;
    private int pageWidth = dpToPx(148);
    private int pageHeight = dpToPx(167);
    private int pageMargin = dpToPx(15);
    private float scalingRatio = 0.5F;
    private RectModifyWidgetGroupFragment.PageChangeListener listener;
    private boolean clickPending = false;
    /**
     * -1 until the first ACTION_DOWN, then 0 for back and 1 for forward.
     */
    private int swipeDirection = -1;
    private float downX;
    private float downY;

    public WidgetGroupPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetGroupPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    private void updateItemStyles(int page) {
        for (int i = 0; i < pages.size(); i++) {
            // Z of 10 against 9 keeps the selected page drawn above its neighbours.
            float min = 9;
            float max = 10;
            pages.get(i).setTranslationZ(i == page ? max : min);
            pages.get(i).setAlpha(i == page ? 1.0F : 0.3F);
        }
        // At either end the page on the opposite end becomes invisible: with three pages and page
        // 0 selected, page 2 gets alpha 0 and page 0 keeps 1. Page 1 is excluded, so with exactly
        // two pages this runs only for page 0.
        if (page != 1 && (page == 0 || page == pages.size() - 1) && pages.size() > 1) {
            pages.get(0).setAlpha(page == pages.size() - 1 ? 0.0F : 1.0F);
            pages.get(pages.size() - 1).setAlpha(page == 0 ? 0.0F : 1.0F);
        }
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // which gives 23.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPages(int initPos, List<View> pages) {
        if (pages == null) {
            return;
        }
        // Replaces any earlier pager; the list is kept by reference and the adapter reads it for
        // both count and views.
        removeAllViews();
        this.pages = pages;
        viewPager = new ViewPager(getContext());
        // The negative margin overlaps neighbouring pages by a third of a page: 296 px pages give
        // -98 px.
        viewPager.setPageMargin(-pageWidth / 3);
        // The limit is above the page count, so every page stays attached and updateItemStyles can
        // style all of them.
        viewPager.setOffscreenPageLimit(pages.size() + 1);
        viewPager.setPageTransformer(true, new ScaleInTransformer(scalingRatio));
        ViewPagerAdapter2 adapter = new ViewPagerAdapter2();
        viewPager.setAdapter(adapter);
        viewPager.setClipChildren(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateItemStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        addView(viewPager);
        // Posting waits until the pager is attached before styling and selecting initPos.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                updateItemStyles(initPos);
                viewPager.setCurrentItem(initPos);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view = getChildAt(0);
        // The pager is offset by one side strip, pageWidth * scalingRatio + pageMargin; with the
        // defaults at density 2 that is 148 + 30 = 178 px.
        view.layout((int) (pageWidth * scalingRatio + pageMargin), 0, (int) (pageWidth * scalingRatio + pageMargin + view.getMeasuredWidth()), pageHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The width is the pager plus a strip on each side, matching the offset used in onLayout.
        int measuredWidth = (int) (pageWidth * scalingRatio * 2 + viewPager.getMeasuredWidth() + 2 * pageMargin);
        int measuredHeight = pageHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float oldX = event.getX();
        float oldY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                downX = oldX;
                downY = oldY;
                // Touches left of the pager's left edge mean back; all others mean forward.
                if (event.getX() > viewPager.getX()) {
                    swipeDirection = 1;
                } else {
                    swipeDirection = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement of more than 5 px on either axis turns the gesture into a drag and
                // cancels the tap.
                if ((Math.abs(event.getX() - downX) > 5) || Math.abs(event.getY() - downY) > 5) {
                    clickPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap moves one page; ViewPager clamps targets that fall outside the page range.
                if (clickSwitchable && clickPending && swipeDirection != -1) {
                    if (swipeDirection == 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
                clickPending = false;
                break;
            default:
                break;
        }
        // Every event is also forwarded to the pager, so drags that start outside it still scroll
        // the pages.
        return viewPager.onTouchEvent(event);
    }

    public void setClickSwitchable(boolean clickSwitchable) {
        this.clickSwitchable = clickSwitchable;
    }

    public void setListener(RectModifyWidgetGroupFragment.PageChangeListener listener) {
        this.listener = listener;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = dpToPx(pageMargin);
    }

    public void setScalingRatio(float scalingRatio) {
        // The transformer keeps the ratio it was given in setPages, so a later call changes only
        // the side strips, not the page scaling.
        this.scalingRatio = scalingRatio;
    }

    class ViewPagerAdapter2 extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is forced to the fixed page size and centred, and the same params are also
            // set on the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(params);
            View child = pages.get(position);
            child.setLayoutParams(params);
            container.addView(child);
            return child;
        }
    }
}
