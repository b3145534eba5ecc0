/*
 * Connects a ClockDialManageAdapter.MyViewHolder to its item view. The constructor looks up the
 * dial image view by id as a FaceImageView and stores it in the holder, and unbind clears that
 * field and the stored target.
 */
package com.mibetro.sport.home.devices.common.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceImageView;

public class ClockDialManageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ClockDialManageAdapter.MyViewHolder target;

  @UiThread
  public ClockDialManageAdapter$MyViewHolder_ViewBinding(ClockDialManageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.clockImgView = Utils.findRequiredViewAsType(source, R.id.clock_dial_item_img, "field 'clockImgView'", FaceImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockDialManageAdapter.MyViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clockImgView = null;
  }
}
