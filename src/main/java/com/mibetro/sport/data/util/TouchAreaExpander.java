/*
 * Widens a child view's touch area by padding on each side via a touch delegate set on its parent.
 */
package com.mibetro.sport.data.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchAreaExpander {

    public static void expandTouchArea(final View view, final int padding) {
        final View parent = (View) view.getParent();

        // Posting defers reading the hit rect until after layout; a parent keeps one delegate, so
        // a later call replaces it.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= padding;
                rect.bottom += padding;
                rect.left -= padding;
                rect.right += padding;
                TouchDelegate delegate = new TouchDelegate(rect, view);
                parent.setTouchDelegate(delegate);
            }
        });
    }
}
