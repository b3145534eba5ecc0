/*
 * Connects SportSummaryPerformanceFragment's recyclerBehavior field to the RecyclerView with id
 * recycler_behavior under source. The lookup fails if that view is missing or is not a
 * RecyclerView. unbind nulls the field and the target reference, and throws if called a second
 * time.
 */
package com.mibetro.sport.data.sportmodel.summary;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportSummaryPerformanceFragment_ViewBinding implements Unbinder {
  private SportSummaryPerformanceFragment target;

  @UiThread
  public SportSummaryPerformanceFragment_ViewBinding(SportSummaryPerformanceFragment target,
      View source) {
    this.target = target;

    target.recyclerBehavior = Utils.findRequiredViewAsType(source, R.id.recycler_behavior, "field 'recyclerBehavior'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportSummaryPerformanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeat call hits the check above.
    this.target = null;

    target.recyclerBehavior = null;
  }
}
