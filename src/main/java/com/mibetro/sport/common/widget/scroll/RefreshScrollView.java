/*
 * Nested scroll view that adds an elastic over-pull to its first child. Each touch event goes
 * through handleTouchEvent before the normal scroll handling. At the top or bottom edge, the first
 * move only records the child's resting bounds in originalRect. Later moves shift the child by a
 * third of the finger travel and report its top to the listener. On release the listener learns
 * whether the top reached 250, then resetPosition animates the child back and clears originalRect.
 */
package com.mibetro.sport.common.widget.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class RefreshScrollView extends NestedScrollView {
    private float lastY;
    /**
     * Empty while no pull is in progress. A non-empty rect holds the child's resting bounds and is
     * what isPulled checks.
     */
    private Rect originalRect = new Rect();
    private View contentView;
    public PullDownListener listener;


    protected RefreshScrollView(){
        super(null);
    }

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxDistance(){
        // Fixed at 250, the same value the release check compares the child's top against.
        return 250;
    }

    public interface PullDownListener {
        //    松开手指，是否下拉超过规定距离 true则是下拉超过规定距离，false反之
        void onRelease(boolean pullDownAsExpect);

        //        下拉的距离
        void onPull(int distance);
    }

    //    恢复视图初始位置
    public void resetPosition() {
        // Animates from the current offset (current top minus resting top) to zero. The layout
        // call below snaps the child to its resting bounds at once, so the animation covers that
        // jump.
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop() - originalRect.top, 0);
        ta.setDuration(200);
        contentView.startAnimation(ta);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Clearing ends the pull, so the next edge move records fresh resting bounds.
        originalRect.setEmpty();
    }

    //    处理touch事件
    public void handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                int delY = (int) (lastY - nowY);
                // lastY - nowY is positive when the finger moves up. Dividing by 3 damps it: a 30
                // px downward drag gives delY -30 and deltaY -10, which moves the child down 10
                // px.
                int deltaY = delY / 3;
                lastY = nowY;

                if (isAtEdge()) {//是顶部或底部才会下拉移动布局
                    if (originalRect.isEmpty()) {
                        //只有第一次到顶才赋值，表示原始的View位置
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        // This first edge move only records the bounds and does not shift the
                        // child.
                        return;
                    }
                    contentView.layout(contentView.getLeft(),
                            contentView.getTop() - deltaY,
                            contentView.getRight(),
                            contentView.getBottom() - deltaY);

                    if (listener != null) {
                        // Reports the child's top in parent coordinates rather than the distance
                        // moved. The two match when the resting top is 0.
                        listener.onPull(contentView.getTop());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPulled()) {//有上移动效果才允许回到初始位置
                    if (listener != null) {
                        // For example, a top of 260 reports true and a top of 249 reports false.
                        if (contentView.getTop() >= 250) {
                            listener.onRelease(true);
                        } else {
                            listener.onRelease(false);
                        }
                    }
                    resetPosition();
                }
                break;
            default:
                break;
        }
    }

    public boolean isPulled() {
        return !originalRect.isEmpty();
    }

    public boolean isAtEdge() {
        int scrollY = getScrollY();
        // maxEdge is the largest possible scrollY, so equality means the view is scrolled to the
        // bottom.
        int maxEdge = contentView.getMeasuredHeight() - getHeight();
        return (scrollY == 0 || maxEdge == scrollY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked. With no children contentView stays null, and
            // onTouchEvent then skips the pull handling.
            contentView = getChildAt(0);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouchEvent(ev);
        // The superclass still receives every event, so normal scrolling runs alongside the pull.
        return super.onTouchEvent(ev);
    }

    public void setOnPullDownListener(PullDownListener listener) {
        this.listener = listener;
    }
}
