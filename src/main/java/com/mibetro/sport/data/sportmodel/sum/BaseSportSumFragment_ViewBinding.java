/*
 * Butter Knife binding for BaseSportSumFragment. The constructor finds the required view with id
 * recycler in source and stores it in the fragment's recyclerChart, failing if it is missing or of
 * the wrong type. unbind clears that field and the stored target.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.CombinedChartRecyclerView;

public class BaseSportSumFragment_ViewBinding implements Unbinder {
  private BaseSportSumFragment target;

  @UiThread
  public BaseSportSumFragment_ViewBinding(BaseSportSumFragment target, View source) {
    this.target = target;

    target.recyclerChart = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerChart'", CombinedChartRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSportSumFragment target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerChart = null;
  }
}
