/*
 * Connects the seven annotated views of DeviceInfoFragment to the layout, Butter Knife style. The
 * constructor finds each view in source by id and assigns it to the matching fragment field.
 * unbind clears those fields again.
 */
package com.mibetro.sport.home.devices.common.device.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  @UiThread
  public DeviceInfoFragment_ViewBinding(DeviceInfoFragment target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or the view has the wrong class.
    // The quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.watch_info_titlebar, "field 'titleBar'", TitleBar.class);
    target.modelView = Utils.findRequiredViewAsType(source, R.id.device_model_view, "field 'modelView'", SetRightArrowView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.device_version_view, "field 'versionView'", SetRightArrowView.class);
    target.serialNumberView = Utils.findRequiredViewAsType(source, R.id.device_serial_number_view, "field 'serialNumberView'", SetRightArrowView.class);
    target.watchNameTV = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'watchNameTV'", TextView.class);
    target.deviceImageView = Utils.findRequiredViewAsType(source, R.id.device_imageview, "field 'deviceImageView'", ImageView.class);
    target.deviceMacView = Utils.findRequiredViewAsType(source, R.id.device_mac_view, "field 'deviceMacView'", SetRightArrowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // unbind works only once: target is cleared on the next line, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views of the layout that was torn
    // down.
    target.titleBar = null;
    target.modelView = null;
    target.versionView = null;
    target.serialNumberView = null;
    target.watchNameTV = null;
    target.deviceImageView = null;
    target.deviceMacView = null;
  }
}
