/*
 * Connects BaseSpo2Fragment's six view fields to views in the inflated layout by id, and clears
 * them again on unbind. findRequiredViewAsType throws if a required view is missing or has another
 * type, so binding fails at once rather than later. unbind nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.xiaomi.viewlib.chart.view.BaseChartRecyclerView;

public class BaseSpo2Fragment_ViewBinding implements Unbinder {
  private BaseSpo2Fragment target;

  @UiThread
  public BaseSpo2Fragment_ViewBinding(BaseSpo2Fragment target, View source) {
    this.target = target;

    // Typed as BaseChartRecyclerView, the bound of the fragment's T, so a subclass's chart view
    // with this id must extend it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BaseChartRecyclerView.class);
    target.measureView = Utils.findRequiredViewAsType(source, R.id.measure_view, "field 'measureView'", ConstraintLayout.class);
    target.measureRecyclerView = Utils.findRequiredViewAsType(source, R.id.measure_recycler_view, "field 'measureRecyclerView'", RecyclerView.class);
    target.averageView = Utils.findRequiredViewAsType(source, R.id.averageView, "field 'averageView'", DataItemValueView.class);
    target.maxView = Utils.findRequiredViewAsType(source, R.id.maxView, "field 'maxView'", DataItemValueView.class);
    target.minView = Utils.findRequiredViewAsType(source, R.id.minView, "field 'minView'", DataItemValueView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSpo2Fragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views after unbind.
    target.recyclerView = null;
    target.measureView = null;
    target.measureRecyclerView = null;
    target.averageView = null;
    target.maxView = null;
    target.minView = null;
  }
}
