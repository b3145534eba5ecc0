/*
 * Binds the seven view fields of RateMonitorFragment to views found under the given root, and on
 * unbind sets them back to null. The parent binding is built first and cleared last, so the
 * inherited bindings cover the whole life of these fields.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class RateMonitorFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private RateMonitorFragment target;

  @UiThread
  public RateMonitorFragment_ViewBinding(RateMonitorFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.sravRateMonitor = Utils.findRequiredViewAsType(source, R.id.srav_rate_monitor, "field 'sravRateMonitor'", SetRightArrowView.class);
    target.ssvRateWarning = Utils.findRequiredViewAsType(source, R.id.ssv_rate_warning, "field 'ssvRateWarning'", SetSwitchView.class);
    target.sravRateWarning = Utils.findRequiredViewAsType(source, R.id.srav_rate_warning, "field 'sravRateWarning'", SetRightArrowView.class);
    target.ssvRateLowWarning = Utils.findRequiredViewAsType(source, R.id.ssv_rate_low_warning, "field 'ssvRateLowWarning'", SetSwitchView.class);
    target.sravRateLowWarning = Utils.findRequiredViewAsType(source, R.id.srav_rate_low_warning, "field 'sravRateLowWarning'", SetRightArrowView.class);
    target.ssvFitnessRateWarning = Utils.findRequiredViewAsType(source, R.id.ssv_rate_sport_warning, "field 'ssvFitnessRateWarning'", SetSwitchView.class);
    target.sravFitnessRateWarning = Utils.findRequiredViewAsType(source, R.id.srav_rate_sport_warning, "field 'sravFitnessRateWarning'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    RateMonitorFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sravRateMonitor = null;
    target.ssvRateWarning = null;
    target.sravRateWarning = null;
    target.ssvRateLowWarning = null;
    target.sravRateLowWarning = null;
    target.ssvFitnessRateWarning = null;
    target.sravFitnessRateWarning = null;

    // The fragment's own fields are cleared before the parent binding's.
    super.unbind();
  }
}
