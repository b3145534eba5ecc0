/*
 * Fills FaceMeFragment's recycler view, which must exist and be a MoreRecyclerView, and sets it
 * back to null on unbind. Unlike the other bindings here, it has no parent binding to call.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;

public class FaceMeFragment_ViewBinding implements Unbinder {
  private FaceMeFragment target;

  @UiThread
  public FaceMeFragment_ViewBinding(FaceMeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", MoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceMeFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
