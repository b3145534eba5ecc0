/*
 * Connects FitnessOverviewFragment's @BindView fields to the views of its layout and clears them
 * again. The constructor looks up each id in the source view and assigns it to the matching field.
 * unbind drops the fragment reference and nulls every field, so the fragment keeps no views after
 * teardown. The two must pair up: unbind works once per binding.
 */
package com.mibetro.sport.mine.page;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.github.mikephil.charting.charts.LineChart;

public class FitnessOverviewFragment_ViewBinding implements Unbinder {
  private FitnessOverviewFragment target;

  @UiThread
  public FitnessOverviewFragment_ViewBinding(FitnessOverviewFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail when an id is missing from the layout, and
    // the description string names the field concerned. The AsType form also checks the view's
    // class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.fitnessAgeContainer = Utils.findRequiredView(source, R.id.fitness_age_container, "field 'fitnessAgeContainer'");
    target.fitnessAgeEmpty = Utils.findRequiredView(source, R.id.fitness_age_empty, "field 'fitnessAgeEmpty'");
    target.fitnessAgeTv = Utils.findRequiredViewAsType(source, R.id.fitness_age_tv, "field 'fitnessAgeTv'", TextView.class);
    target.fitnessAgeDescTv = Utils.findRequiredViewAsType(source, R.id.fitness_age_desc_tv, "field 'fitnessAgeDescTv'", TextView.class);
    target.fitnessVo2maxContainer = Utils.findRequiredView(source, R.id.fitness_vo2max_container, "field 'fitnessVo2maxContainer'");
    target.fitnessVo2maxEmpty = Utils.findRequiredView(source, R.id.fitness_vo2max_empty, "field 'fitnessVo2maxEmpty'");
    target.fitnessVo2maxTv = Utils.findRequiredViewAsType(source, R.id.fitness_vo2max_tv, "field 'fitnessVo2maxTv'", TextView.class);
    target.vo2max = Utils.findRequiredViewAsType(source, R.id.vo2max, "field 'vo2max'", TextView.class);
    target.vo2maxUpdateTime = Utils.findRequiredViewAsType(source, R.id.vo2max_update_time, "field 'vo2maxUpdateTime'", TextView.class);
    target.fitnessVo2maxDescTv = Utils.findRequiredViewAsType(source, R.id.fitness_vo2max_desc_tv, "field 'fitnessVo2maxDescTv'", TextView.class);
    target.vo2maxChart = Utils.findRequiredViewAsType(source, R.id.vo2max_chart, "field 'vo2maxChart'", LineChart.class);
    target.fitnessAvgrhrContainer = Utils.findRequiredView(source, R.id.fitness_avgrhr_container, "field 'fitnessAvgrhrContainer'");
    target.fitnessAvgrhrEmpty = Utils.findRequiredView(source, R.id.fitness_avgrhr_empty, "field 'fitnessAvgrhrEmpty'");
    target.fitnessAvgrhrTv = Utils.findRequiredViewAsType(source, R.id.fitness_avgrhr_tv, "field 'fitnessAvgrhrTv'", TextView.class);
    target.tvRecentRhr = Utils.findRequiredViewAsType(source, R.id.recent_rhr_tv, "field 'tvRecentRhr'", TextView.class);
    target.fitnessAvgrhrDescTv = Utils.findRequiredViewAsType(source, R.id.fitness_avgrhr_desc_tv, "field 'fitnessAvgrhrDescTv'", TextView.class);
    target.avgrhrChart = Utils.findRequiredViewAsType(source, R.id.avgrhr_chart, "field 'avgrhrChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled. Calling unbind a
    // second time finds target null and throws instead of silently doing nothing.
    FitnessOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.fitnessAgeContainer = null;
    target.fitnessAgeEmpty = null;
    target.fitnessAgeTv = null;
    target.fitnessAgeDescTv = null;
    target.fitnessVo2maxContainer = null;
    target.fitnessVo2maxEmpty = null;
    target.fitnessVo2maxTv = null;
    target.vo2max = null;
    target.vo2maxUpdateTime = null;
    target.fitnessVo2maxDescTv = null;
    target.vo2maxChart = null;
    target.fitnessAvgrhrContainer = null;
    target.fitnessAvgrhrEmpty = null;
    target.fitnessAvgrhrTv = null;
    target.tvRecentRhr = null;
    target.fitnessAvgrhrDescTv = null;
    target.avgrhrChart = null;
  }
}
