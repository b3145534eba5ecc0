/*
 * Arbitrates touches between two RecyclerViews stacked inside this LinearLayout. After
 * setRecyclerViews names a primary and a secondary list, every touch is checked on dispatch.
 * Secondary-pointer downs are swallowed. A touch landing on the secondary list while the primary
 * one is still scrolling halts both lists and is consumed, and anything else is dispatched
 * normally.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

public class DispatchMaskDownLinearLayout extends LinearLayout {
    private RecyclerView primaryRecycler;
    private RecyclerView secondaryRecycler;

    public DispatchMaskDownLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen bounds, built from its measured
     * size with the edges inclusive; a null view counts as not touched.
     */
    private boolean isTouchInside(View view, float rawX, float rawY) {
        if(view==null) return false;
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (rawY >= top && rawY <= bottom && rawX >= left
                && rawX <= right) {
            return true;
        }
        return false;
    }

    /**
     * 事件传递
     * @param primaryRecycler 优先响应的
     * @param secondaryRecycler 其后响应的
     */
    public void setRecyclerViews(RecyclerView primaryRecycler,RecyclerView secondaryRecycler){
        this.primaryRecycler=primaryRecycler;
        this.secondaryRecycler=secondaryRecycler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            // Consuming ACTION_POINTER_DOWN keeps a second finger from reaching the children, so
            // gestures stay single-pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                return true;
        }
        // primaryRecycler is read here without a null check, so setRecyclerViews must run before
        // any touches arrive.
        if(primaryRecycler.getScrollState()!=RecyclerView.SCROLL_STATE_IDLE && isTouchInside(secondaryRecycler,ev.getRawX(),ev.getRawY())){
            //当上层 RecyclerView 正在进行滑动时，不把滚动事件的处理权传递给下层 RecyclerView，
            // 而是把两者的滚动都停止并拦截该事件
            Logger.log("DispatchMaskDown"," mRecyclerView1 is scrolling, mRecyclerView2 want to scroll, stop All!!");
            secondaryRecycler.stopScroll();
            primaryRecycler.stopScroll();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
