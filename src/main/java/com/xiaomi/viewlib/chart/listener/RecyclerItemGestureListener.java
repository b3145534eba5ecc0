/*
 * Turns touches and scrolls on a RecyclerView bar chart into selection changes and callbacks to a
 * ChartScrollListener. Every touch event, intercepted or not, is fed to a GestureDetector, which
 * turns a tap or a long press into a select() call. While a long press lasts, this listener claims
 * the event stream: each move reselects, and a lift or cancel ends it. The selected entry is the
 * only shared state; select, cancelSelect and reset keep exactly one entry at status 1, or none.
 */
package com.xiaomi.viewlib.chart.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Touch and scroll handling of a bar chart drawn in a RecyclerView. A tap selects the bar under
 * the finger (its entry's status becomes 1) and reports it; a long press selects the bars the
 * finger passes over until it lifts. Scroll events go to the listener as they come.
 */
public class RecyclerItemGestureListener<T extends RecyclerBarEntry> implements RecyclerView.OnItemTouchListener {

    /**
     * Read only in the constructor and in select(); the selection is the entry set as the child
     * view's tag.
     */
    private final RecyclerView recyclerView;
    private final ChartScrollListener listener;
    private final GestureDetector gestureDetector;
    /**
     * The entry whose status is 1, or null; select and cancelSelect set status 0 on it before
     * replacing or dropping it.
     */
    private T selected;
    public boolean longPressing;
    public boolean isLongPressing;

    public RecyclerItemGestureListener(Context context, RecyclerView recyclerView, ChartScrollListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                setLongPressing(true);
                select(e.getX(), e.getY(), true);
            }
        });
        // Each scroll event is sent to both callback names, so a screen overriding either one gets
        // it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                listener.onScrollStateChanged(rv, newState);
                listener.onScrollStateChange(rv, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                listener.onScrolled(rv, dx, dy);
                listener.onScrollOffset(rv, dx, dy);
            }
        });
    }

    private void setLongPressing(boolean pressing) {
        longPressing = pressing;
        isLongPressing = pressing;
        // This stops a scrolling parent from taking the gesture while a long press drags across
        // bars, and gives it back when the press ends.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(pressing);
    }

    @SuppressWarnings("unchecked")
    private void select(float x, float y, boolean report) {
        View child = recyclerView.findChildViewUnder(x, y);
        // A child whose tag is not an entry, or no child under the finger, leaves the selection
        // unchanged.
        if (child == null || !(child.getTag() instanceof RecyclerBarEntry)) {
            return;
        }
        T entry = (T) child.getTag();
        // Touching the bar that is already selected does nothing and reports nothing again, so a
        // long-press drag only reports when it crosses into another bar.
        if (entry == selected) {
            return;
        }
        if (selected != null) {
            selected.status = 0;
        }
        selected = entry;
        entry.status = 1;
        // The bars are redrawn from the entries' status values, so a status change needs a redraw.
        recyclerView.invalidate();
        if (report) {
            int position = recyclerView.getChildAdapterPosition(child);
            listener.onItemClick(entry, position);
            listener.onItemClick(recyclerView, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning true claims the rest of the gesture, so the RecyclerView does not scroll while
        // bars are chosen by dragging.
        if (longPressing) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                select(e.getX(), e.getY(), true);
            }
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                setLongPressing(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Events that reach this method after a claim go through the same path, so moves and the
        // lift are still handled.
        onInterceptTouchEvent(rv, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** Clears the selected bar. */
    public void cancelSelect() {
        if (selected != null) {
            selected.status = 0;
            selected = null;
            recyclerView.invalidate();
        }
    }

    public void cancelLongPress() {
        if (longPressing) {
            setLongPressing(false);
        }
    }

    /** Back to no selection and no long press. */
    public void reset() {
        // The long press ends first, so the parent can intercept again, and then the selection
        // clears.
        cancelLongPress();
        cancelSelect();
    }
}
