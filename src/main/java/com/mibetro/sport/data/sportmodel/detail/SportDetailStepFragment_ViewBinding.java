/*
 * Binds the step detail fragment's title row, average-rate row and step-length row from the
 * inflated layout after the base bindings, and clears them in unbind so the fragment holds no
 * views afterwards.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailStepFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
    private SportDetailStepFragment target;

    @UiThread
    public SportDetailStepFragment_ViewBinding(SportDetailStepFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all three ids even when a row is later hidden.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
        target.avgMinView = Utils.findRequiredViewAsType(source, R.id.avg_min, "field 'avgMinView'", DataItemValueView.class);
        target.avgCmView = Utils.findRequiredViewAsType(source, R.id.avg_cm, "field 'avgCmView'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        SportDetailStepFragment target = this.target;
        // Nulling target before the fields makes any second unbind fail here rather than reach
        // super.unbind again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.avgMinView = null;
        target.avgCmView = null;

        super.unbind();
    }
}
