/*
 * Sets ScanResultListFragment's title bar, empty and result containers, list, help and retry views
 * from the inflated layout, and clears all of them on unbind.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class ScanResultListFragment_ViewBinding implements Unbinder {
  private ScanResultListFragment target;

  @UiThread
  public ScanResultListFragment_ViewBinding(ScanResultListFragment target, View source) {
    this.target = target;

    // All six lookups are required, so a layout missing any of these ids fails when binding rather
    // than when the view is first used.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mResult = Utils.findRequiredView(source, R.id.result, "field 'mResult'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mHelp = Utils.findRequiredView(source, R.id.help, "field 'mHelp'");
    target.mRetry = Utils.findRequiredView(source, R.id.retry, "field 'mRetry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanResultListFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so they must not be used once unbound.
    target.mTitleBar = null;
    target.mEmpty = null;
    target.mResult = null;
    target.mRecyclerView = null;
    target.mHelp = null;
    target.mRetry = null;
  }
}
