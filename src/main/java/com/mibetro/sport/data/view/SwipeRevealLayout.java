/*
 * Uses a ViewDragHelper to slide the last child between 0 and minus the first child's width,
 * uncovering the first child, which is laid out at the right edge. Drags, releases and the open
 * and close calls all end in settle. settle records the state, moves or animates the front view,
 * and tells the listener when the state flips. computeScroll drives animation frames, and onLayout
 * reapplies the stored state after each relayout.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose front view (the last child) slides to the left to reveal the view behind it (the
 * first child), e.g. a delete button. Tapping or dragging back closes it.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface SwipeListener {
        void onOpened(SwipeRevealLayout layout);

        void onClosed(SwipeRevealLayout layout);
    }

    private final ViewDragHelper dragHelper;
    private boolean opened;
    @Nullable
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the front view can be dragged; the revealed view never moves.
                return child == mainView();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the front view between fully open and closed. With a 120 px reveal, left
                // -150 becomes -120 and left 30 becomes 0.
                return Math.max(-revealWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // With fewer than two children revealWidth is 0, and every drag clamps to 0.
                return revealWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and a rightward one closes it. With no velocity
                // the row opens past halfway: with a 120 px reveal, left -70 gives 70 > 60, so it
                // opens.
                boolean open = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > revealWidth() / 2);
                settle(open, true);
            }
        });
    }

    void setSwipeListener(@Nullable SwipeListener listener) {
        this.swipeListener = listener;
    }

    @Nullable
    private View mainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (getChildCount() >= 2 && main != null) {
            // the revealed view sits at the right edge, under the front view
            View secondary = getChildAt(0);
            int width = right - left;
            secondary.layout(width - secondary.getMeasuredWidth(), secondary.getTop(), width, secondary.getBottom());
            // Moves the front view back to its stored position after FrameLayout has placed it at
            // 0.
            main.offsetLeftAndRight((opened ? -revealWidth() : 0) - main.getLeft());
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private void settle(boolean open, boolean animation) {
        View main = mainView();
        boolean changed = opened != open;
        // opened is updated before any animation, so isOpened reports the target at once.
        opened = open;
        if (main != null) {
            int target = open ? -revealWidth() : 0;
            // Animates when smoothSlideViewTo starts a slide; otherwise the view jumps straight to
            // target.
            if (animation && dragHelper.smoothSlideViewTo(main, target, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                main.offsetLeftAndRight(target - main.getLeft());
            }
        }
        // The listener hears only real changes, so re-binding a row to its current state fires
        // nothing.
        if (changed && swipeListener != null) {
            if (open) swipeListener.onOpened(this);
            else swipeListener.onClosed(this);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Claiming every event keeps the gesture flowing to the drag helper after ACTION_DOWN.
        return true;
    }
}
