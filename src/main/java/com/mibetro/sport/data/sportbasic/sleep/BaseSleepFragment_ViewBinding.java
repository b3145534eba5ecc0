/*
 * Binds the two optional eye-move views of BaseSleepFragment with plain findViewById, so a layout
 * without them leaves the fields null instead of failing. unbind clears both fields.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.mibetro.sport.R;

public class BaseSleepFragment_ViewBinding implements Unbinder {
    private BaseSleepFragment target;

    @UiThread
    public BaseSleepFragment_ViewBinding(BaseSleepFragment target, View source) {

        this.target = target;

        target.tagEyeMove = source.findViewById(R.id.eye_move);
        target.tagEyeMoveSpace = source.findViewById(R.id.eye_move_space);
    }

    /**
     * Subclass bindings are expected to call this method from their own unbind.
     */
    @CallSuper
    @Override
    public void unbind() {
        BaseSleepFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tagEyeMove = null;
        target.tagEyeMoveSpace = null;
    }
}
