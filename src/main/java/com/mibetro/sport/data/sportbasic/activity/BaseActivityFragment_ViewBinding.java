/*
 * Connects the views of an inflated activity screen to the fields of a BaseActivityFragment and
 * clears them again. The constructor looks up each view by resource id under source and stores it
 * in the matching fragment field. The four chart lists are cast to BarChartRecyclerView and the
 * calorie description to TextView. unbind later nulls every one of those fields and drops the
 * binding's own reference to the fragment, so the fragment must not read these fields after
 * unbind, and unbind can succeed only once.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

public class BaseActivityFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding and nulled by unbind, which uses the null to detect a second
   * call.
   */
  private BaseActivityFragment target;

  @UiThread
  public BaseActivityFragment_ViewBinding(BaseActivityFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source, naming the quoted field in the error,
    // so every one of these ids must exist in the inflated layout.
    target.stepRecyclerView = Utils.findRequiredViewAsType(source, R.id.step_recycler, "field 'stepRecyclerView'", BarChartRecyclerView.class);
    target.calorieRecyclerView = Utils.findRequiredViewAsType(source, R.id.calorie_recycler, "field 'calorieRecyclerView'", BarChartRecyclerView.class);
    target.standRecyclerView = Utils.findRequiredViewAsType(source, R.id.stand_recycler, "field 'standRecyclerView'", BarChartRecyclerView.class);
    target.highIntensityRecyclerView = Utils.findRequiredViewAsType(source, R.id.high_intensity_recycler, "field 'highIntensityRecyclerView'", BarChartRecyclerView.class);
    // These targets are plain View fields, so no type check or cast is applied.
    target.goalView = Utils.findRequiredView(source, R.id.view_goal, "field 'goalView'");
    target.stepTargetView = Utils.findRequiredView(source, R.id.step_target, "field 'stepTargetView'");
    target.kcalTargetView = Utils.findRequiredView(source, R.id.kcal_target, "field 'kcalTargetView'");
    target.standTargetView = Utils.findRequiredView(source, R.id.stand_target, "field 'standTargetView'");
    target.highIntensityTargetView = Utils.findRequiredView(source, R.id.high_intensity_target, "field 'highIntensityTargetView'");
    target.llOtherData = Utils.findRequiredView(source, R.id.ll_other_data, "field 'llOtherData'");
    target.kcalDesView = Utils.findRequiredViewAsType(source, R.id.kcal_des, "field 'kcalDesView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivityFragment target = this.target;
    // A second unbind finds the reference already cleared and throws instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the field clearing below after the binding
    // forgets it.
    this.target = null;

    target.stepRecyclerView = null;
    target.calorieRecyclerView = null;
    target.standRecyclerView = null;
    target.highIntensityRecyclerView = null;
    target.goalView = null;
    target.stepTargetView = null;
    target.kcalTargetView = null;
    target.standTargetView = null;
    target.highIntensityTargetView = null;
    target.llOtherData = null;
    target.kcalDesView = null;
  }
}
