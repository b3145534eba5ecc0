/*
 * Binds DataFragment's three @BindView fields to views found by id in the inflated layout, and
 * sets them back to null on unbind, as ButterKnife does.
 */
package com.mibetro.sport.data.homepage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.refresh.SmartRefreshLayout;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment fragment;

  /**
   * Each lookup throws if the view with that id is missing or is not of the expected type.
   */
  @UiThread
  public DataFragment_ViewBinding(DataFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", LinearLayout.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.data_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DataFragment target = fragment;
    // The fragment reference is cleared before the fields, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mRootView = null;
    target.refreshLayout = null;
    target.recycler = null;
  }
}
