/*
 * Connects SportSummaryFragment's @BindView fields to views in an inflated layout, and clears them
 * again. The constructor looks up each id under source and assigns the field, and Butter Knife's
 * Utils fails the call when a view is missing or has the wrong type. unbind drops the fragment
 * reference and sets every field to null, and it may run only once.
 */
package com.mibetro.sport.data.sportmodel.summary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportSummaryFragment_ViewBinding implements Unbinder {
    private SportSummaryFragment target;

    @UiThread
    public SportSummaryFragment_ViewBinding(SportSummaryFragment target, View source) {
        this.target = target;

        // Typed as a plain View, so no class check is made for this one.
        target.mainDataContainer = Utils.findRequiredView(source, R.id.main_data_container, "field 'mainDataContainer'");
        target.mainData = Utils.findRequiredViewAsType(source, R.id.main_data, "field 'mainData'", TextView.class);
        target.mainDataUnit = Utils.findRequiredViewAsType(source, R.id.main_data_unit, "field 'mainDataUnit'", TextView.class);
        target.mainDataDesc = Utils.findRequiredViewAsType(source, R.id.main_data_desc, "field 'mainDataDesc'", TextView.class);
        target.swimmingPosture = Utils.findRequiredViewAsType(source, R.id.swimming_posture, "field 'swimmingPosture'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SportSummaryFragment target = this.target;
        if (target == null) {
            // A second unbind call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any repeat call fails at the check above.
        this.target = null;

        target.mainDataContainer = null;
        target.mainData = null;
        target.mainDataUnit = null;
        target.mainDataDesc = null;
        target.swimmingPosture = null;
        target.recycler = null;
    }
}
