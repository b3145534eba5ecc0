/*
 * Binds FeedBackDevicesFragment's title bar and recycler view fields. It implements Unbinder
 * directly, so unlike the other bindings here there is no superclass binding to call.
 */
package com.mibetro.sport.mine.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class FeedBackDevicesFragment_ViewBinding implements Unbinder {
  private FeedBackDevicesFragment target;

  @UiThread
  public FeedBackDevicesFragment_ViewBinding(FeedBackDevicesFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDevicesFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of the torn-down layout.
    target.titleBar = null;
    target.recyclerView = null;
  }
}
