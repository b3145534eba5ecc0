/*
 * Keeps one StatusTextView child selected as the current tab and reports taps to an
 * OnTabSelectListener. currentTab is either set by the caller, which requests a relayout, or taken
 * from the first child whose selectType is already SELECT. Each onLayout pushes the select colour
 * and the selection state to the children and rebinds their click listeners. A tap on an
 * unselected tab moves the selection at once, without waiting for layout.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StatusTableLayout extends LinearLayout {

    /**
     * -1 means no tab has been chosen yet; onLayout then adopts the first selected child.
     */
    public int currentTab = -1;
    /**
     * -1 leaves each child's own selectColor unchanged.
     */
    public int selectColor = -1;
    OnTabSelectListener listener;

    public StatusTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // Uses requestLayout rather than invalidate because the selection reaches the children
        // only in onLayout.
        requestLayout();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }

    /**
     * Assumes currentTab is -1 or points at a StatusTextView. Tapping the current tab only
     * reports a reselect.
     */
    private void onTabClick(StatusTextView v, int i, View view) {
        if (v.selectType == StatusTextView.SELECT_TYPE_UN) {
            v.setSelectType(StatusTextView.SELECT_TYPE_SELECT);
            // getChildAt returns null for -1, so the null check covers the first selection.
            StatusTextView lastTab = ((StatusTextView) getChildAt(currentTab));
            if (lastTab != null) {
                lastTab.setSelectType(StatusTextView.SELECT_TYPE_UN);
            }
            currentTab = i;
            if (listener != null) {
                listener.onTabSelected(i);
            }
        } else {
            if (listener != null) {
                listener.onTabReselected(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof StatusTextView) {
                StatusTextView v = (StatusTextView) childAt;
                if (selectColor != -1) {
                    v.selectColor = selectColor;
                }
                // Once currentTab has been found, later children in the same pass fall to the else
                // branch and are unselected.
                if (currentTab == -1) {
                    if (v.selectType == StatusTextView.SELECT_TYPE_SELECT) {
                        currentTab = i;
                    }
                } else {
                    if (currentTab == i) {
                        v.setSelectType(StatusTextView.SELECT_TYPE_SELECT);
                    } else {
                        v.setSelectType(StatusTextView.SELECT_TYPE_UN);
                    }
                }
            }
        }

        // This second pass unselects any earlier child that was also marked selected, and binds
        // each child's click to its current index.
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof StatusTextView) {
                StatusTextView v = (StatusTextView) childAt;
                if (i != currentTab) {
                    v.setSelectType(StatusTextView.SELECT_TYPE_UN);
                }
                final int ix = i;
                v.setOnClickListener(view -> {
                    onTabClick(v, ix, view);
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
