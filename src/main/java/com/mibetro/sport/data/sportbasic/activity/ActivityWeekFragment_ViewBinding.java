/*
 * Connects an ActivityWeekFragment's annotated fields to views in its inflated layout and clears
 * them again on unbind. There is no click handling here, so the binding only looks up views and
 * nulls them.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class ActivityWeekFragment_ViewBinding extends BaseActivityFragment_ViewBinding {
  private ActivityWeekFragment target;

  @UiThread
  public ActivityWeekFragment_ViewBinding(ActivityWeekFragment target, View source) {
    // The base binding runs first, then each lookup throws if its id is missing or the view has
    // another type.
    super(target, source);

    this.target = target;

    target.tvTargetGoal = Utils.findRequiredViewAsType(source, R.id.tv_target_goal, "field 'tvTargetGoal'", TextView.class);
    target.stepTotalNum = Utils.findRequiredViewAsType(source, R.id.step_total_num, "field 'stepTotalNum'", TextView.class);
    target.stepAvgNum = Utils.findRequiredViewAsType(source, R.id.step_avg_num, "field 'stepAvgNum'", TextView.class);
    target.kcalTotalNum = Utils.findRequiredViewAsType(source, R.id.kcalTotalView, "field 'kcalTotalNum'", DataItemValueView.class);
    target.kcalAvgNum = Utils.findRequiredViewAsType(source, R.id.kcalAvgView, "field 'kcalAvgNum'", DataItemValueView.class);
    target.standAvgView = Utils.findRequiredViewAsType(source, R.id.standAvgView, "field 'standAvgView'", DataItemValueView.class);
    target.standTotalView = Utils.findRequiredViewAsType(source, R.id.standTotalView, "field 'standTotalView'", DataItemValueView.class);
    target.highIntensityTotalView = Utils.findRequiredViewAsType(source, R.id.highIntensityTotalView, "field 'highIntensityTotalView'", DataItemValueView.class);
    target.highIntensityAvgView = Utils.findRequiredViewAsType(source, R.id.highIntensityAvgView, "field 'highIntensityAvgView'", DataItemValueView.class);
  }

  @Override
  public void unbind() {
    ActivityWeekFragment target = this.target;

    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTargetGoal = null;
    target.stepTotalNum = null;
    target.stepAvgNum = null;
    target.kcalTotalNum = null;
    target.kcalAvgNum = null;
    target.standAvgView = null;
    target.standTotalView = null;
    target.highIntensityTotalView = null;
    target.highIntensityAvgView = null;

    // The base binding is released after this class's fields are cleared.
    super.unbind();
  }
}
