/*
 * Wires the day fragment's four value views and the last-30-day container to the inflated layout,
 * after the base class has bound its own views. unbind nulls these fields and then lets the base
 * class clear its fields. A second unbind throws because target is already null.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class RateDayFragment_ViewBinding extends BaseRateFragment_ViewBinding {
    private RateDayFragment target;

    @UiThread
    public RateDayFragment_ViewBinding(RateDayFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another view
        // type, so the layout must define all four views.
        target.averageView = Utils.findRequiredViewAsType(source, R.id.averageView, "field 'averageView'", DataItemValueView.class);
        target.restView = Utils.findRequiredViewAsType(source, R.id.restView, "field 'restView'", DataItemValueView.class);
        target.maxView = Utils.findRequiredViewAsType(source, R.id.maxView, "field 'maxView'", DataItemValueView.class);
        target.minView = Utils.findRequiredViewAsType(source, R.id.minView, "field 'minView'", DataItemValueView.class);
        target.containerLast30day = Utils.findRequiredView(source, R.id.container_last_30day, "");
    }

    @Override
    public void unbind() {
        RateDayFragment target = this.target;
        // Nulling target first makes a repeated unbind fail here instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.averageView = null;
        target.restView = null;
        target.maxView = null;
        target.minView = null;
        target.containerLast30day = null;

        super.unbind();
    }
}
