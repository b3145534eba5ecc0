/*
 * Butter Knife binder for SleepWeekMonthYearFragment. After the base binder runs, it looks up the
 * five chart and summary views by id and stores them in the fragment's fields, and unbind nulls
 * them before the base unbind. It keeps the target so that a second unbind can be detected.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;

public class SleepWeekMonthYearFragment_ViewBinding extends BaseSleepFragment_ViewBinding {
  private SleepWeekMonthYearFragment target;

  @UiThread
  public SleepWeekMonthYearFragment_ViewBinding(SleepWeekMonthYearFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so every layout
    // used with this fragment must contain all five views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BarChartRecyclerView.class);
    target.summaryContainer = Utils.findRequiredView(source, R.id.summary_container, "field 'summaryContainer'");
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", DataItemValueView.class);
    target.totalSleep1View = Utils.findRequiredViewAsType(source, R.id.total_sleep1, "field 'totalSleep1View'", DataItemValueView.class);
    target.avgOverUserView = Utils.findRequiredViewAsType(source, R.id.sleep_avg_over_user, "field 'avgOverUserView'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepWeekMonthYearFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.summaryContainer = null;
    target.avatarView = null;
    target.totalSleep1View = null;
    target.avgOverUserView = null;

    super.unbind();
  }
}
