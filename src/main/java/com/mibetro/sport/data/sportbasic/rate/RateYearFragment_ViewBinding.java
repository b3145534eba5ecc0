/*
 * Binds the average and resting heart-rate views of RateYearFragment on top of the base binding
 * and releases them on unbind. Unbinding twice throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class RateYearFragment_ViewBinding extends BaseRateFragment_ViewBinding {
    private RateYearFragment target;

    @UiThread
    public RateYearFragment_ViewBinding(RateYearFragment target, View source) {
        super(target, source);
        this.target = target;

        target.averageView = Utils.findRequiredViewAsType(source, R.id.averageView, "field 'averageView'", DataItemValueView.class);
        target.rhrView = Utils.findRequiredViewAsType(source, R.id.rhrView, "field 'rhrView'", DataItemValueView.class);
    }

    @Override
    public void unbind() {
        RateYearFragment target = this.target;
        // The target is cleared before the fields are nulled, so any later unbind call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.averageView = null;
        target.rhrView = null;
        // Base fields are released after the subclass fields.
        super.unbind();
    }
}
