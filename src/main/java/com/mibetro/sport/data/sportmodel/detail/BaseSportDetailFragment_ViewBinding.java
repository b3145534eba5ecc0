/*
 * Binds BaseSportDetailFragment's chart field to the R.id.chart view through
 * findRequiredViewAsType, which requires that view to exist with that type, and unbind clears it
 * again. Subclass bindings call this constructor first and this unbind last. A second unbind
 * throws IllegalStateException.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.mpchart.CustomLineChart;

public class BaseSportDetailFragment_ViewBinding implements Unbinder {
    private BaseSportDetailFragment target;

    @UiThread
    public BaseSportDetailFragment_ViewBinding(BaseSportDetailFragment target, View source) {
        this.target = target;

        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mLineChart'", CustomLineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSportDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLineChart = null;
        }
    }
}
