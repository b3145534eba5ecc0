/*
 * Binds the score text, its description text and the scatter chart from the inflated layout, and
 * clears all three on unbind.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.github.mikephil.charting.charts.ScatterChart;

public class SleepLast30dayFragment_ViewBinding implements Unbinder {
  private SleepLast30dayFragment target;

  @UiThread
  public SleepLast30dayFragment_ViewBinding(SleepLast30dayFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another type, so initView can use these
    // fields without null checks.
    target.sleepRegularityScore = Utils.findRequiredViewAsType(source, R.id.sleep_regularity_score, "field 'sleepRegularityScore'", TextView.class);
    target.sleepRegularityScoreDesc = Utils.findRequiredViewAsType(source, R.id.sleep_regularity_score_desc, "field 'sleepRegularityScoreDesc'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", ScatterChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepLast30dayFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleepRegularityScore = null;
    target.sleepRegularityScoreDesc = null;
    target.chart = null;
  }
}
