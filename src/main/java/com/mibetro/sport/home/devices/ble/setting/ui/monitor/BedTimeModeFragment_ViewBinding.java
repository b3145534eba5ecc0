/*
 * Binds the bed-time switch and its two time rows into BedTimeModeFragment after the superclass
 * constructor runs. unbind nulls those three fields and then lets the superclass release its own
 * bindings.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class BedTimeModeFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BedTimeModeFragment target;

  @UiThread
  public BedTimeModeFragment_ViewBinding(BedTimeModeFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class.
    target.bedTimeMonitor = Utils.findRequiredViewAsType(source, R.id.ssv_bed_time_monitor, "field 'bedTimeMonitor'", SetSwitchView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.bed_time_monitor_setting_start, "field 'start'", SetRightArrowView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.bed_time_monitor_setting_end, "field 'end'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    BedTimeModeFragment target = this.target;
    // A second unbind throws here, because target was set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bedTimeMonitor = null;
    target.start = null;
    target.end = null;

    super.unbind();
  }
}
