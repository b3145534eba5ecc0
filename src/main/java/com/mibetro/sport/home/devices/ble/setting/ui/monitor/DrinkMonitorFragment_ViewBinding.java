/*
 * Binds the drink-monitor switch into DrinkMonitorFragment on top of
 * BaseTitleBarFragment_ViewBinding, and clears it again on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class DrinkMonitorFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private DrinkMonitorFragment target;

  @UiThread
  public DrinkMonitorFragment_ViewBinding(DrinkMonitorFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a SetSwitchView, so a
    // layout mismatch fails at bind time.
    target.drinkMonitor = Utils.findRequiredViewAsType(source, R.id.ssv_drink_monitor, "field 'drinkMonitor'", SetSwitchView.class);
  }

  @Override
  public void unbind() {
    DrinkMonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's own field is cleared before super.unbind releases the base bindings.
    target.drinkMonitor = null;
    super.unbind();
  }
}
