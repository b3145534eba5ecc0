/*
 * Binds the six day-view widgets of ActivityDayFragment by id, on top of the bindings of
 * BaseActivityFragment, and clears them on unbind.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class ActivityDayFragment_ViewBinding extends BaseActivityFragment_ViewBinding {
  private ActivityDayFragment target;

  @UiThread
  public ActivityDayFragment_ViewBinding(ActivityDayFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type; kcalView must
    // be a DataItemValueView.
    target.stepNum = Utils.findRequiredViewAsType(source, R.id.step_num, "field 'stepNum'", TextView.class);
    target.tvGoalDesc = Utils.findRequiredViewAsType(source, R.id.tv_goal_desc, "field 'tvGoalDesc'", TextView.class);
    target.kcalNum = Utils.findRequiredViewAsType(source, R.id.kcalView, "field 'kcalNum'", DataItemValueView.class);
    target.standNum = Utils.findRequiredViewAsType(source, R.id.stand_num, "field 'standNum'", TextView.class);
    target.kcalDes = Utils.findRequiredViewAsType(source, R.id.kcal_des, "field 'kcalDes'", TextView.class);
    target.highIntensityNum = Utils.findRequiredViewAsType(source, R.id.high_intensity_num, "field 'highIntensityNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityDayFragment target = this.target;
    // Target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are cleared before super.unbind clears the inherited ones.
    target.stepNum = null;
    target.tvGoalDesc = null;
    target.kcalNum = null;
    target.standNum = null;
    target.kcalDes = null;
    target.highIntensityNum = null;

    super.unbind();
  }
}
