/*
 * Binds the 30-day fragment's three value views and its scatter chart to the inflated layout, and
 * clears all four fields on unbind. There is no base binding, so unbind only nulls these fields
 * and throws if called twice.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.github.mikephil.charting.charts.ScatterChart;

public class RateLast30dayFragment_ViewBinding implements Unbinder {
    private RateLast30dayFragment target;

    @UiThread
    public RateLast30dayFragment_ViewBinding(RateLast30dayFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another view type, so the layout must
        // contain all four views with these types.
        target.avgRhr = Utils.findRequiredViewAsType(source, R.id.avg_rhr, "field 'avgRhr'", DataItemValueView.class);
        target.maxRhr = Utils.findRequiredViewAsType(source, R.id.max_rhr, "field 'maxRhr'", DataItemValueView.class);
        target.minRhr = Utils.findRequiredViewAsType(source, R.id.min_rhr, "field 'minRhr'", DataItemValueView.class);
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", ScatterChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateLast30dayFragment target = this.target;
        // Nulling target before the fields makes any repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avgRhr = null;
        target.maxRhr = null;
        target.minRhr = null;
        target.chart = null;
    }
}
