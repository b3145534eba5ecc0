/*
 * Connects an ActivityMonthFragment's annotated fields to views in its inflated layout and sends
 * taps on the goal arrow to the fragment's onClick. The constructor lets the base binding run
 * first and then looks up each id, throwing if a view is missing or has the wrong type. unbind
 * undoes this by nulling every field and detaching the click listener, and it may run only once.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;

public class ActivityMonthFragment_ViewBinding extends BaseActivityFragment_ViewBinding {
  private ActivityMonthFragment target;

  /**
   * Kept separately because unbind nulls the fragment's iVGoalShowMore field but still needs the
   * view to remove its listener.
   */
  private View showMoreView;

  @UiThread
  public ActivityMonthFragment_ViewBinding(final ActivityMonthFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTargetGoal = Utils.findRequiredViewAsType(source, R.id.tv_target_goal, "field 'tvTargetGoal'", TextView.class);
    // Fetched as a plain View first so that the same reference can take the click listener and
    // then be cast for the field; the description strings only feed the exception message when a
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_goal_show_more, "field 'iVGoalShowMore' and method 'onClick'");
    target.iVGoalShowMore = Utils.castView(view, R.id.iv_goal_show_more, "field 'iVGoalShowMore'", ImageView.class);
    showMoreView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a fast double tap toggles the goal section once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llGoalHide = Utils.findRequiredViewAsType(source, R.id.ll_goal_hide, "field 'llGoalHide'", LinearLayout.class);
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
    ActivityMonthFragment target = this.target;
    // target is cleared before anything else so that a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTargetGoal = null;
    target.iVGoalShowMore = null;
    target.llGoalHide = null;
    target.stepTotalNum = null;
    target.stepAvgNum = null;
    target.kcalTotalNum = null;
    target.kcalAvgNum = null;
    target.standAvgView = null;
    target.standTotalView = null;
    target.highIntensityTotalView = null;
    target.highIntensityAvgView = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    showMoreView.setOnClickListener(null);
    showMoreView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
