/*
 * Binds the heart-rate detection fragment's four settings rows after the base title-bar binding
 * has run, and clears them in unbind before the base binding clears its own fields. Unbinding
 * twice throws, because the target is nulled on the first call.
 */
package com.mibetro.sport.home.devices.ble.heart;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class HeartRateDetectionFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private HeartRateDetectionFragment target;

  @UiThread
  public HeartRateDetectionFragment_ViewBinding(HeartRateDetectionFragment target, View source) {
    // The base class binds the title-bar views first.
    super(target, source);

    this.target = target;

    target.detectHeartModeView = Utils.findRequiredViewAsType(source, R.id.detect_heart_mode_view, "field 'detectHeartModeView'", SetRightArrowView.class);
    target.detectFrequecyView = Utils.findRequiredViewAsType(source, R.id.detect_heart_frequency_view, "field 'detectFrequecyView'", SetRightArrowView.class);
    target.heartWaningView = Utils.findRequiredViewAsType(source, R.id.detect_heart_warning_view, "field 'heartWaningView'", SetSwitchView.class);
    target.warningValueView = Utils.findRequiredViewAsType(source, R.id.detect_heart_warning_value_view, "field 'warningValueView'", SetRightArrowView.class);
  }

  @Override
  public void unbind() {
    HeartRateDetectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detectHeartModeView = null;
    target.detectFrequecyView = null;
    target.heartWaningView = null;
    target.warningValueView = null;

    // The base binding is released last, after this class's fields.
    super.unbind();
  }
}
