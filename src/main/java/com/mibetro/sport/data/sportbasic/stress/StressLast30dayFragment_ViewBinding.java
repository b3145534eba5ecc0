/*
 * Connects StressLast30dayFragment to its layout: the constructor looks up four views in source by
 * id and assigns them to the fragment's fields, and unbind sets those fields back to null.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.github.mikephil.charting.charts.BarChart;

public class StressLast30dayFragment_ViewBinding implements Unbinder {
  private StressLast30dayFragment target;

  @UiThread
  public StressLast30dayFragment_ViewBinding(StressLast30dayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type; the quoted text
    // names the field in that message.
    target.avgStress = Utils.findRequiredViewAsType(source, R.id.avg_stress, "field 'avgStress'", TextView.class);
    target.maxStress = Utils.findRequiredViewAsType(source, R.id.max_stress, "field 'maxStress'", TextView.class);
    target.minStress = Utils.findRequiredViewAsType(source, R.id.min_stress, "field 'minStress'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StressLast30dayFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avgStress = null;
    target.maxStress = null;
    target.minStress = null;
    target.barChart = null;
  }
}
