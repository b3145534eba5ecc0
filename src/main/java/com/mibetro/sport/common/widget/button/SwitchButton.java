/*
 * Builds its three children in code and keeps checked and scrollPercent as its state. applyPercent
 * is the only place that moves the thumb and fades in the checked track, and setChecked jumps
 * straight to 0 or 1 through it before reporting to the listeners. The animate flag only decides
 * whether the scroll-state listener hears Idle to Fling and back. A tap toggles the switch with
 * notification and then calls the click listener.
 */
package com.mibetro.sport.common.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An on/off switch: a grey track (viewNormal) under a coloured one (viewChecked) whose opacity
 * follows the thumb, and a white thumb sliding from left (off) to right (on). A tap toggles it.
 */
public class SwitchButton extends FrameLayout implements ISwitchButton {

    /**
     * Added in the order normal, checked, thumb, so each later child draws over the earlier ones.
     */
    private final View viewNormal;
    private final View viewChecked;
    private final View thumb;
    private boolean checked;
    /**
     * 0 when off and 1 when on; setChecked never leaves it anywhere in between.
     */
    private float scrollPercent;
    private OnCheckedChangeListener checkedChangeListener;
    private OnScrollStateChangeListener scrollStateChangeListener;
    private OnSwitchClickListener positionChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        viewNormal = track(context, 0xFFD5D5D5, density);
        viewChecked = track(context, 0xFF0099FF, density);
        thumb = new View(context);
        GradientDrawable thumbShape = new GradientDrawable();
        thumbShape.setShape(GradientDrawable.OVAL);
        thumbShape.setColor(Color.WHITE);
        thumb.setBackground(thumbShape);
        // The 20 dp thumb inside a 24 dp track leaves 2 dp above and below. With the 2 dp left
        // margin and 20 dp of travel, the thumb ends at 42 dp, 2 dp short of the 44 dp track's
        // right edge.
        int size = (int) (20 * density);
        addView(viewNormal, new LayoutParams((int) (44 * density), (int) (24 * density), Gravity.CENTER_VERTICAL));
        addView(viewChecked, new LayoutParams((int) (44 * density), (int) (24 * density), Gravity.CENTER_VERTICAL));
        LayoutParams thumbParams = new LayoutParams(size, size, Gravity.CENTER_VERTICAL);
        thumbParams.leftMargin = (int) (2 * density);
        addView(thumb, thumbParams);
        setOnClickListener(v -> {
            // Notifies the checked listener first and the click listener after it, so both see the
            // new state.
            setChecked(!checked, true, true);
            if (positionChangeListener != null) {
                positionChangeListener.onSwitchClick(this);
            }
        });
        // Starts off, with the checked track transparent and the thumb at the left.
        applyPercent(0f);
    }

    private static View track(Context context, int color, float density) {
        View view = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(12 * density);
        shape.setColor(color);
        view.setBackground(shape);
        return view;
    }

    private void applyPercent(float percent) {
        scrollPercent = percent;
        // The coloured track's alpha equals the percent, so it is hidden when off and opaque when
        // on.
        viewChecked.setAlpha(percent);
        float travel = 20 * getResources().getDisplayMetrics().density;
        thumb.setTranslationX(travel * percent);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean setChecked(boolean isChecked) {
        // The interface form both animates and notifies.
        return setChecked(isChecked, true, true);
    }

    public boolean setChecked(boolean isChecked, boolean animate) {
        return setChecked(isChecked, animate, true);
    }

    /** Moves the thumb to the new state; the listener hears of it only when notify is set. */
    public boolean setChecked(boolean isChecked, boolean animate, boolean notify) {
        // Computed before the assignment. Setting the current state again still repositions the
        // thumb, but it fires no listener and returns false.
        boolean changed = checked != isChecked;
        checked = isChecked;
        // Only a real change with animate set is reported, as Idle to Fling before the move and
        // Fling to Idle after it.
        if (scrollStateChangeListener != null && changed && animate) {
            scrollStateChangeListener.onScrollStateChanged(ScrollState.Idle, ScrollState.Fling, this);
        }
        applyPercent(isChecked ? 1f : 0f);
        if (scrollStateChangeListener != null && changed && animate) {
            scrollStateChangeListener.onScrollStateChanged(ScrollState.Fling, ScrollState.Idle, this);
        }
        // Called after the thumb has moved, so the listener sees the final position; with notify
        // false, the state changes silently.
        if (changed && notify && checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(isChecked, this);
        }
        return changed;
    }

    public boolean setCheckedState(boolean isChecked, boolean animate, boolean notify) {
        return setChecked(isChecked, animate, notify);
    }

    public float getScrollPercent() {
        return scrollPercent;
    }

    public View getViewNormal() {
        return viewNormal;
    }

    public View getViewChecked() {
        return viewChecked;
    }

    public void setOnCheckedChangeCallback(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOnScrollStateChangeCallback(OnScrollStateChangeListener listener) {
        scrollStateChangeListener = listener;
    }

    public void setOnViewPositionChangeCallback(OnSwitchClickListener listener) {
        positionChangeListener = listener;
    }
}
