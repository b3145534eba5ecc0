/*
 * Reports each scroll position change of a ScrollView to one optional listener. The listener gets
 * the new and previous offsets after the base class has handled the change.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView子类
 * 监听ScrollView滚动
 */

public class CustomScrollView extends ScrollView {

    // 滚动监听
    private OnScrollListener scrollListener = null;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    // 设置滚动接口
    public void setScrollViewListener(OnScrollListener scrollListener){
        // Only one listener is kept, so setting another replaces it, and null turns reporting off.
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener {
        /**
         * 回调方法，返回当前与之前的滚动位置
         */
        void onScrolled(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }

}
