/*
 * Connects the fragment's chart RecyclerView field to the inflated layout and clears it again on
 * unbind.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

public class BaseEnergyFragment_ViewBinding implements Unbinder {
  private BaseEnergyFragment target;

  @UiThread
  public BaseEnergyFragment_ViewBinding(BaseEnergyFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with the recycler id, or if that view is not a
    // BaseChartRecyclerView.
    target.recyclerChart = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerChart'", BaseChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseEnergyFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerChart = null;
  }
}
