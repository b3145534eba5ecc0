/*
 * Binds the stress monitor and stress warning switches into PressureMonitorFragment on top of
 * BaseTitleBarFragment_ViewBinding, and clears both on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class PressureMonitorFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private PressureMonitorFragment target;

  @UiThread
  public PressureMonitorFragment_ViewBinding(PressureMonitorFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws when either id is missing from the layout or the view found is not a SetSwitchView.
    target.stressMonitor = Utils.findRequiredViewAsType(source, R.id.ssv_stress_monitor, "field 'stressMonitor'", SetSwitchView.class);
    target.stressWarning = Utils.findRequiredViewAsType(source, R.id.ssv_stress_warning, "field 'stressWarning'", SetSwitchView.class);
  }

  @Override
  public void unbind() {
    PressureMonitorFragment target = this.target;
    // A repeated unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stressMonitor = null;
    target.stressWarning = null;
    // Called last, so the base binding is released after this subclass's fields.
    super.unbind();
  }
}
