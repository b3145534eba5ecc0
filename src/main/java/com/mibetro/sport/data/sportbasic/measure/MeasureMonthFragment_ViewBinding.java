/*
 * Fills the fragment's four view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up each view by id in source and casts it to the field's type. unbind may
 * run only once: it drops the target reference, and a second call throws IllegalStateException.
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
import com.xiaomi.viewlib.refresh.SmartRefreshLayout;

public class MeasureMonthFragment_ViewBinding implements Unbinder {
  private MeasureMonthFragment target;

  @UiThread
  public MeasureMonthFragment_ViewBinding(MeasureMonthFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureMonthFragment target = this.target;
    // Guards against a second unbind: target is nulled just below, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.titleBar = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
