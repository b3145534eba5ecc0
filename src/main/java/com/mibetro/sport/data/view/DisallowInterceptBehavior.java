/*
 * Whenever CoordinatorLayout asks this behavior whether to intercept a touch, it tells that parent
 * and its ancestors to stop intercepting the gesture, while declining to intercept the touch
 * itself.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class DisallowInterceptBehavior extends CoordinatorLayout.Behavior {
    public DisallowInterceptBehavior() {
        super();
    }

    public DisallowInterceptBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        parent.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event free to reach the child normally.
        return false;
    }
}
