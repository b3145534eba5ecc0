/*
 * Butter Knife binding that assigns MeasureDayFragment's recyclerView, titleBar and emptyView from
 * the view tree when constructed, and nulls all three on unbind.
 */
package com.mibetro.sport.data.sportbasic.measure;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class MeasureDayFragment_ViewBinding implements Unbinder {
  private MeasureDayFragment target;

  @UiThread
  public MeasureDayFragment_ViewBinding(MeasureDayFragment target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or holds a different view type, so a layout
    // without any of these views fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureDayFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleBar = null;
    target.emptyView = null;
  }
}
