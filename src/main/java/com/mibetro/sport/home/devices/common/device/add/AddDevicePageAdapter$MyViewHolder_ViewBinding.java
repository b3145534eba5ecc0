/*
 * Connects an AddDevicePageAdapter.MyViewHolder to its row view. It looks up the name text, the
 * icon, the arrow image and the surrounding LinearLayout by id and stores each in the holder.
 * findRequiredViewAsType is used for every field, so all four views have to exist in the layout
 * with the expected types. unbind clears all four fields once.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class AddDevicePageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddDevicePageAdapter.MyViewHolder target;

  @UiThread
  public AddDevicePageAdapter$MyViewHolder_ViewBinding(AddDevicePageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_item_name_tv, "field 'deviceName'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_item_imgv, "field 'deviceIcon'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.device_item_arrow_imgv, "field 'arrow'", ImageView.class);
    target.itemLinear = Utils.findRequiredViewAsType(source, R.id.device_item_linear, "field 'itemLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDevicePageAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceIcon = null;
    target.arrow = null;
    target.itemLinear = null;
  }
}
