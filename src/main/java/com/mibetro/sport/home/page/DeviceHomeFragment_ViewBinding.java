/*
 * Fills the fragment's recycler and add-button fields from the inflated root view and clears them
 * again on unbind.
 */
package com.mibetro.sport.home.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DeviceHomeFragment_ViewBinding implements Unbinder {
  private DeviceHomeFragment fragment;

  @UiThread
  public DeviceHomeFragment_ViewBinding(DeviceHomeFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws if the layout lacks the id, naming the field in the message.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mAddDevice = Utils.findRequiredView(source, R.id.home_add_device, "field 'mAddDevice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHomeFragment fragment = this.fragment;
    // A second unbind throws because the fragment reference is already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.mAddDevice = null;
  }
}
