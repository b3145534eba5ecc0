/*
 * Butter Knife binding that looks up the required recycler_stress view as a BarChartRecyclerView,
 * stores it in the fragment, and clears that field on unbind.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

public class BasePressureFragment_ViewBinding implements Unbinder {
  private BasePressureFragment target;

  @UiThread
  public BasePressureFragment_ViewBinding(BasePressureFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_stress, "field 'recyclerView'", BarChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePressureFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
