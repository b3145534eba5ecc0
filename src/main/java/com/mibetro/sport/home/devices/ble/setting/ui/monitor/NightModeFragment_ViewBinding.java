/*
 * Binds the night-mode switch and the start and end time rows into NightModeFragment on top of
 * BaseTitleBarFragment_ViewBinding, and clears all three on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class NightModeFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private NightModeFragment target;

  @UiThread
  public NightModeFragment_ViewBinding(NightModeFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type, so all
    // three fields are non-null once construction completes.
    target.nightModeMonitor = Utils.findRequiredViewAsType(source, R.id.ssv_night_mode, "field 'nightModeMonitor'", SetSwitchView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.night_mode_setting_start, "field 'start'", SetRightArrowView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.night_mode_setting_end, "field 'end'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    NightModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass fields are cleared before super.unbind, so the base bindings are released last.
    target.nightModeMonitor = null;
    target.start = null;
    target.end = null;

    super.unbind();
  }
}
