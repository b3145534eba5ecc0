/*
 * Connects a MedalManageAdapter.MyViewHolder to its item view by looking up the view with id
 * clock_dial_item_img as a plain ImageView. unbind nulls that field and the stored target.
 */
package com.mibetro.sport.home.devices.common.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class MedalManageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MedalManageAdapter.MyViewHolder target;

  @UiThread
  public MedalManageAdapter$MyViewHolder_ViewBinding(MedalManageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.clockImgView = Utils.findRequiredViewAsType(source, R.id.clock_dial_item_img, "field 'clockImgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalManageAdapter.MyViewHolder target = this.target;
    // Calling unbind twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clockImgView = null;
  }
}
