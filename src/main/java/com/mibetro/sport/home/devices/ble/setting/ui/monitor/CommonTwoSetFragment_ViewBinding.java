/*
 * Attaches a CommonTwoSetFragment to its inflated layout. The constructor looks up the title bar,
 * time picker and understand item by id, stores them in the fragment's fields, and routes
 * save-button clicks to the fragment's onItemClick. unbind undoes all of this and can run only
 * once per binding.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.UnderstandItemView;

public class CommonTwoSetFragment_ViewBinding implements Unbinder {
  private CommonTwoSetFragment target;

  /**
   * Kept so unbind can detach the click listener from the same save button it was attached to.
   */
  private View saveView;

  @UiThread
  public CommonTwoSetFragment_ViewBinding(final CommonTwoSetFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", TimePicker.class);
    target.understandItemView = Utils.findRequiredViewAsType(source, R.id.understand, "field 'understandItemView'", UnderstandItemView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onItemClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTwoSetFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.picker = null;
    target.understandItemView = null;

    // Removing the listener drops the anonymous listener's reference to the fragment before the
    // view reference itself is cleared.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
