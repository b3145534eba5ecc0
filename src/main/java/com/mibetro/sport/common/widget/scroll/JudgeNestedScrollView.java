/*
 * Nested scroll view that takes a gesture away from its children only when the move is mostly
 * vertical and scrolling has been switched on with setNeedScroll. ACTION_DOWN resets the running
 * distances and the last point. Each ACTION_MOVE adds the absolute x and y steps and decides
 * interception from the totals, without passing the move to NestedScrollView.
 */
package com.mibetro.sport.common.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {
    private float lastX = 0;
    private float lastY = 0;
    private int touchSlop;
    private float verticalMove = 0;
    private float horizontalMove = 0;
    /**
     * Stays false until setNeedScroll(true) is called, so by default no move is ever intercepted
     * here.
     */
    private boolean needScroll;

    protected JudgeNestedScrollView(){
        super(null);
    }

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distances are compared with the device-scaled touch slop, so the threshold matches the
        // platform's drag detection.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = e.getX();
                float y = e.getY();
                // Sums the path length rather than the net displacement. For example, steps of
                // (3,10) then (4,-6) give horizontal 7 and vertical 16, which intercepts once 16
                // reaches the slop.
                horizontalMove+=Math.abs(x-lastX);
                verticalMove+=Math.abs(y-lastY);
                lastX = x;
                lastY = y;
                // intercept only a mostly vertical move past the slop
                return horizontalMove<verticalMove && verticalMove>=touchSlop && needScroll;
            case MotionEvent.ACTION_DOWN:
                verticalMove = 0;
                horizontalMove = 0;
                lastX = e.getX();
                lastY = e.getY();
                break;
        }
        // DOWN and all other actions still reach NestedScrollView so it can keep its own touch
        // state.
        return super.onInterceptTouchEvent(e);
    }


    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
