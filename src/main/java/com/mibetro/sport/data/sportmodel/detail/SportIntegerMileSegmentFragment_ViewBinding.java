/*
 * Connects SportIntegerMileSegmentFragment's annotated view fields to views in an inflated layout,
 * and releases them again. The constructor finds each required view by id and checks its type, and
 * unbind clears them.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportIntegerMileSegmentFragment_ViewBinding implements Unbinder {
  private SportIntegerMileSegmentFragment target;

  /**
   * Every lookup is required, so the layout must contain all five ids with matching view types.
   */
  @UiThread
  public SportIntegerMileSegmentFragment_ViewBinding(SportIntegerMileSegmentFragment target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.recyclerSegment = Utils.findRequiredViewAsType(source, R.id.recycler_segment, "field 'recyclerSegment'", RecyclerView.class);
    target.expandAll = Utils.findRequiredViewAsType(source, R.id.expand_all, "field 'expandAll'", TextView.class);
    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit_1, "field 'unit1'", TextView.class);
    target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit_2, "field 'unit2'", TextView.class);
  }

  /**
   * Clears target first, so a second call finds null and throws instead of silently nulling the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SportIntegerMileSegmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerSegment = null;
    target.expandAll = null;
    target.unit1 = null;
    target.unit2 = null;
  }
}
