/*
 * Binds ScanAddDeviceFragment's views after the base class binds its own. It stores the torch
 * ImageView in the fragment's field and routes clicks on the torch and on the Bluetooth-search
 * text to the fragment's onClick through debouncing listeners. unbind reverses this and may run
 * only once.
 */
package com.mibetro.sport.home.page;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.ui.BaseScanCodeFragment_ViewBinding;

public class ScanAddDeviceFragment_ViewBinding extends BaseScanCodeFragment_ViewBinding {
  private ScanAddDeviceFragment target;

  private View torchView;

  private View bleSearchView;

  @UiThread
  public ScanAddDeviceFragment_ViewBinding(ScanAddDeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_torch, "field 'ivTorch' and method 'onClick'");
    target.ivTorch = Utils.castView(view, R.id.iv_torch, "field 'ivTorch'", ImageView.class);
    torchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ble_search, "method 'onClick'");
    bleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanAddDeviceFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivTorch = null;

    // Listeners are cleared so the views no longer reference the fragment.
    torchView.setOnClickListener(null);
    torchView = null;
    bleSearchView.setOnClickListener(null);
    bleSearchView = null;

    super.unbind();
  }
}
