/*
 * Sets ScanFragment's title bar, three wave images and help view from the inflated layout, and
 * clears them on unbind, so those fields hold views only between these two calls.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails at binding time; the
    // string names the field in that failure.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mWave1 = Utils.findRequiredViewAsType(source, R.id.iv_wave_1, "field 'mWave1'", ImageView.class);
    target.mWave2 = Utils.findRequiredViewAsType(source, R.id.iv_wave_2, "field 'mWave2'", ImageView.class);
    target.mWave3 = Utils.findRequiredViewAsType(source, R.id.iv_wave_3, "field 'mWave3'", ImageView.class);
    target.mHelp = Utils.findRequiredView(source, R.id.help, "field 'mHelp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what ScanFragment's mWave1 null check in stopWaveAnimations depends
    // on.
    target.mTitleBar = null;
    target.mWave1 = null;
    target.mWave2 = null;
    target.mWave3 = null;
    target.mHelp = null;
  }
}
