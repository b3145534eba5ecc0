/*
 * Binds the chart's recycler view by id into the fragment's recyclerView field and clears it on
 * unbind, which may run only once before it throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

public class BaseRateFragment_ViewBinding implements Unbinder {
  private BaseRateFragment target;

  @UiThread
  public BaseRateFragment_ViewBinding(BaseRateFragment target, View source) {
    this.target = target;

    // Looked up as BaseChartRecyclerView, the upper bound of T.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BaseChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
