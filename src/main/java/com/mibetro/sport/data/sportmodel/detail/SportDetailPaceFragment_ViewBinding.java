/*
 * Binds the pace fragment's title and average views from the inflated layout after the base
 * binding has run, and clears them again on unbind.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.DataItemValueView;
import com.mibetro.sport.data.view.DataTitleSimpleView;

public class SportDetailPaceFragment_ViewBinding extends BaseSportDetailFragment_ViewBinding {
  private SportDetailPaceFragment target;

  @UiThread
  public SportDetailPaceFragment_ViewBinding(SportDetailPaceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'titleView'", DataTitleSimpleView.class);
    target.avgView = Utils.findRequiredViewAsType(source, R.id.avg, "field 'avgView'", DataItemValueView.class);
  }

  @Override
  public void unbind() {
    SportDetailPaceFragment target = this.target;
    // Nulling target first makes any repeated unbind fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.avgView = null;

    // The base class is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
