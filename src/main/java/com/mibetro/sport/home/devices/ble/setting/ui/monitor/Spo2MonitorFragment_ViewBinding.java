/*
 * Binds the two settings rows of Spo2MonitorFragment to their layout views and releases them
 * again. The constructor runs the base binding first, then looks up each view by id and casts it,
 * and a missing required view makes it throw IllegalStateException. unbind throws on a second
 * call, nulls both fields and then unbinds the base.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class Spo2MonitorFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private Spo2MonitorFragment target;

  @UiThread
  public Spo2MonitorFragment_ViewBinding(Spo2MonitorFragment target, View source) {
    super(target, source);

    this.target = target;

    target.spo2Monitor = Utils.findRequiredViewAsType(source, R.id.srav_spo2_monitor, "field 'spo2Monitor'", SetRightArrowView.class);
    target.spo2Frequency = Utils.findRequiredViewAsType(source, R.id.srav_spo2_frequency, "field 'spo2Frequency'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    Spo2MonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spo2Monitor = null;
    target.spo2Frequency = null;

    super.unbind();
  }
}
