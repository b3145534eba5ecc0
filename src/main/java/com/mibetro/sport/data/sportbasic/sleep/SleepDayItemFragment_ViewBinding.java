/*
 * Binds this fragment's chart list and empty-state text from the inflated layout, and clears both
 * again on unbind.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.view.SleepChartRecyclerView;

public class SleepDayItemFragment_ViewBinding implements Unbinder {
  private SleepDayItemFragment target;

  @UiThread
  public SleepDayItemFragment_ViewBinding(SleepDayItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so
    // binding fails at once instead of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", SleepChartRecyclerView.class);
    target.emptyTxt = Utils.findRequiredViewAsType(source, R.id.emptyTxt, "field 'emptyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDayItemFragment target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyTxt = null;
  }
}
