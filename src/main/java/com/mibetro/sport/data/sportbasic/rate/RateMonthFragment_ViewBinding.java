/*
 * Binds the average and resting heart-rate views of RateMonthFragment from the inflated layout
 * after the base binding has bound its own fields, and clears them on unbind. Each instance can
 * unbind once; a second call finds the target already null and throws.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class RateMonthFragment_ViewBinding extends BaseRateFragment_ViewBinding {
    private RateMonthFragment target;

    @UiThread
    public RateMonthFragment_ViewBinding(RateMonthFragment target, View source) {
        super(target, source);

        this.target = target;

        target.averageView = Utils.findRequiredViewAsType(source, R.id.averageView, "field 'averageView'", DataItemValueView.class);
        target.rhrView = Utils.findRequiredViewAsType(source, R.id.rhrView, "field 'rhrView'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        RateMonthFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.averageView = null;
        target.rhrView = null;

        // The base binding's unbind runs last, after this class has released its own two fields.
        super.unbind();
    }
}
