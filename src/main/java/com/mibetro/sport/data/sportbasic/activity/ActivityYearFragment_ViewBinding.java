/*
 * Connects an ActivityYearFragment's annotated fields to views in its inflated layout and nulls
 * them on unbind. It matches the week binding, plus the goal-days and ranking text views, and it
 * sets no click listeners.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class ActivityYearFragment_ViewBinding extends BaseActivityFragment_ViewBinding {
  private ActivityYearFragment target;

  @UiThread
  public ActivityYearFragment_ViewBinding(ActivityYearFragment target, View source) {
    // The base binding runs first. After it, each lookup throws if its id is missing or the view
    // has the wrong type.
    super(target, source);

    this.target = target;

    target.tvTargetGoal = Utils.findRequiredViewAsType(source, R.id.tv_target_goal, "field 'tvTargetGoal'", TextView.class);
    // The description strings appear only in the exception raised when a lookup fails.
    target.tvNumberDates = Utils.findRequiredViewAsType(source, R.id.tv_number_dates, "field 'tvNumberDates'", TextView.class);
    target.tvMorePercent = Utils.findRequiredViewAsType(source, R.id.tv_more_percent, "field 'tvMorePercent'", TextView.class);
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
    ActivityYearFragment target = this.target;

    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTargetGoal = null;
    target.tvNumberDates = null;
    target.tvMorePercent = null;
    target.stepTotalNum = null;
    target.stepAvgNum = null;
    target.kcalTotalNum = null;
    target.kcalAvgNum = null;
    target.standAvgView = null;
    target.standTotalView = null;
    target.highIntensityTotalView = null;
    target.highIntensityAvgView = null;

    // The base binding is released only after every field of this class has been nulled.
    super.unbind();
  }
}
