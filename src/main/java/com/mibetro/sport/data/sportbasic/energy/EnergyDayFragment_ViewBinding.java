/*
 * Binds the two views that the day fragment declares, after the base binding has bound the
 * inherited views. findRequiredViewAsType fails when a view id is missing or has the wrong type.
 * unbind clears both fields before the base fields, and calling it a second time throws
 * IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DispatchMaskDownLinearLayout;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

public class EnergyDayFragment_ViewBinding extends BaseEnergyFragment_ViewBinding {

  private EnergyDayFragment target10;

  @UiThread
  public EnergyDayFragment_ViewBinding(EnergyDayFragment target, View source) {
    super(target, source);
    this.target10 = target;

    target.maskDownLinearLayout = Utils.findRequiredViewAsType(source, R.id.dispatchMaskDownLinearLayout, "field 'maskDownLinearLayout'", DispatchMaskDownLinearLayout.class);
    target.recyclerBarChart = Utils.findRequiredViewAsType(source, R.id.recycler_bar_chart, "field 'recyclerBarChart'", BarChartRecyclerView.class);
  }

  @Override
  public void unbind() {
    EnergyDayFragment target = this.target10;
    // target10 is nulled on the first call, which makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target10 = null;

    target.maskDownLinearLayout = null;
    target.recyclerBarChart = null;

    super.unbind();
  }
}
