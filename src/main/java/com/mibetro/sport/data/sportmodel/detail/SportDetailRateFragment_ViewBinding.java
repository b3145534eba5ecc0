/*
 * Binds the heart-rate fragment's title, distribution list and average views from the inflated
 * layout after the base binding has run, and clears them on unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailRateFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailRateFragment target;

  @UiThread
  public SportDetailRateFragment_ViewBinding(SportDetailRateFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type makes these lookups throw, and the message names the
    // field.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.recyclerDistribute = Utils.findRequiredViewAsType(source, R.id.recycler_distribute, "field 'recyclerDistribute'", RecyclerView.class);
    target.avgHrm = Utils.findRequiredViewAsType(source, R.id.avg_hrm, "field 'avgHrm'", DataItemValueView.class);
  }

  @Override
  public void unbind() {
    SportDetailRateFragment target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerDistribute = null;
    target.avgHrm = null;

    // The base binding is released only after this class's three fields are cleared.
    super.unbind();
  }
}
