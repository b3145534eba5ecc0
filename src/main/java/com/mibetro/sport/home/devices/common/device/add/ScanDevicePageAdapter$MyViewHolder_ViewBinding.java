/*
 * Connects a ScanDevicePageAdapter.MyViewHolder to its scan result row. It looks up the name text,
 * the icon and the arrow image by id and stores each in the holder; the three ids match those of
 * the device list row binding. unbind clears all three fields and the stored target.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class ScanDevicePageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ScanDevicePageAdapter.MyViewHolder target;

  @UiThread
  public ScanDevicePageAdapter$MyViewHolder_ViewBinding(ScanDevicePageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_item_name_tv, "field 'deviceName'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.device_item_imgv, "field 'deviceIcon'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.device_item_arrow_imgv, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDevicePageAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceIcon = null;
    target.arrow = null;
  }
}
