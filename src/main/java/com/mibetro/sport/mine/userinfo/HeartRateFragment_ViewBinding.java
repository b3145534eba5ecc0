/*
 * Binds the three views HeartRateFragment needs to its fields in the constructor and nulls them
 * again in unbind. No click listeners are attached here, because the fragment wires its own
 * interactions.
 */
package com.mibetro.sport.mine.userinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class HeartRateFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind, and that null marks the bindings as released.
     */
    private HeartRateFragment target;

    @UiThread
    public HeartRateFragment_ViewBinding(HeartRateFragment target, View view) {
        this.target = target;

        // Each lookup throws if its id is absent or the view is not of the expected type.
        target.titleBar = Utils.findRequiredViewAsType(view, R.id.heart_rate_bar, "field 'titleBar'", TitleBar.class);
        target.maxRateView = Utils.findRequiredViewAsType(view, R.id.max_heart_rate_view, "field 'maxRateView'", SetRightArrowView.class);
        target.autoMeasureView = Utils.findRequiredViewAsType(view, R.id.auto_measure_view, "field 'autoMeasureView'", SetSwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeartRateFragment target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.maxRateView = null;
        target.autoMeasureView = null;
    }
}
