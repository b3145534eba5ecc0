/*
 * Connects SportDetailFragment's container fields to the views of an inflated layout and later
 * disconnects them. The constructor fills each of the thirteen FrameLayout fields from source by
 * id. unbind sets them back to null, which is what the fragment's null checks on its containers
 * rely on once the view is gone. Calls must go construct first, then unbind once.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind clears it first and uses the null value to
     * detect a repeated call.
     */
    private SportDetailFragment target;

    @UiThread
    public SportDetailFragment_ViewBinding(SportDetailFragment target, View source) {
        this.target = target;

        // Each lookup uses Utils.findRequiredViewAsType with the field name as its description, so
        // the layout must contain every one of these ids, each as a FrameLayout.
        target.containerRate = Utils.findRequiredViewAsType(source, R.id.container_rate, "field 'containerRate'", FrameLayout.class);
        target.containerPace = Utils.findRequiredViewAsType(source, R.id.container_pace, "field 'containerPace'", FrameLayout.class);
        target.containerSegment = Utils.findRequiredViewAsType(source, R.id.container_segment, "field 'containerSegment'", FrameLayout.class);
        target.containerSwimSegment = Utils.findRequiredViewAsType(source, R.id.container_swim_segment, "field 'containerSwimSegment'", FrameLayout.class);
        target.containerSwimPassage = Utils.findRequiredViewAsType(source, R.id.container_swim_passage, "field 'containerSwimPassage'", FrameLayout.class);
        target.containerStep = Utils.findRequiredViewAsType(source, R.id.container_step, "field 'containerStep'", FrameLayout.class);
        target.containerHeight = Utils.findRequiredViewAsType(source, R.id.container_height, "field 'containerHeight'", FrameLayout.class);
        target.containerJumpHigh = Utils.findRequiredViewAsType(source, R.id.container_jump_high, "field 'containerJumpHigh'", FrameLayout.class);
        target.containerStroke = Utils.findRequiredViewAsType(source, R.id.container_stroke, "field 'containerStroke'", FrameLayout.class);
        target.containerSwolf = Utils.findRequiredViewAsType(source, R.id.container_swolf, "field 'containerSwolf'", FrameLayout.class);
        target.containerSpeed = Utils.findRequiredViewAsType(source, R.id.container_speed, "field 'containerSpeed'", FrameLayout.class);
        target.containerFrequency = Utils.findRequiredViewAsType(source, R.id.container_frequency, "field 'containerFrequency'", FrameLayout.class);
        target.containerPerformance = Utils.findRequiredViewAsType(source, R.id.container_performance, "field 'containerPerformance'", FrameLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        SportDetailFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.containerRate = null;
        target.containerPace = null;
        target.containerSegment = null;
        target.containerSwimSegment = null;
        target.containerSwimPassage = null;
        target.containerStep = null;
        target.containerHeight = null;
        target.containerJumpHigh = null;
        target.containerStroke = null;
        target.containerSwolf = null;
        target.containerSpeed = null;
        target.containerFrequency = null;
        target.containerPerformance = null;
    }

}
