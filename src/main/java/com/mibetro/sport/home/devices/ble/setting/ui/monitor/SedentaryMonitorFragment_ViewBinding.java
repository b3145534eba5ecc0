/*
 * Binds the five view fields of SedentaryMonitorFragment to views under the given root, and on
 * unbind sets them back to null. The parent binding is built first and cleared last.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class SedentaryMonitorFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private SedentaryMonitorFragment target;

  @UiThread
  public SedentaryMonitorFragment_ViewBinding(SedentaryMonitorFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.sedentaryMonitor = Utils.findRequiredViewAsType(source, R.id.ssv_sedentary_monitor, "field 'sedentaryMonitor'", SetSwitchView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.monitor_sit_setting_start, "field 'start'", SetRightArrowView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.monitor_sit_setting_end, "field 'end'", SetRightArrowView.class);
    target.sedentaryNapDisable = Utils.findRequiredViewAsType(source, R.id.ssv_sedentary_nap_disable, "field 'sedentaryNapDisable'", SetSwitchView.class);
    target.sedentaryStretchGuide = Utils.findRequiredViewAsType(source, R.id.ssv_sedentary_stretch_guide, "field 'sedentaryStretchGuide'", SetSwitchView.class);
  }

  @Override
  public void unbind() {
    SedentaryMonitorFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sedentaryMonitor = null;
    target.start = null;
    target.end = null;
    target.sedentaryNapDisable = null;
    target.sedentaryStretchGuide = null;

    super.unbind();
  }
}
