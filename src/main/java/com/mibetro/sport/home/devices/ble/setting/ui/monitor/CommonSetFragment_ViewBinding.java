/*
 * Binds CommonSetFragment's title bar, number picker and explanation view, and sends debounced
 * clicks on the save view to onItemClick. It implements Unbinder directly rather than extending a
 * base binding. Because of that, unbind has no superclass step: it only nulls the fields and
 * removes the save listener.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.UnderstandItemView;

public class CommonSetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CommonSetFragment target;

  /**
   * The save view is not stored in the fragment; it is kept here only so that unbind can remove
   * its listener.
   */
  private View saveView;

  @UiThread
  public CommonSetFragment_ViewBinding(final CommonSetFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", NumberPicker.class);
    target.understandItemView = Utils.findRequiredViewAsType(source, R.id.understand, "field 'understandItemView'", UnderstandItemView.class);
    // Only the click is bound for this view; findRequiredView throws if source has no save view.
    view = Utils.findRequiredView(source, R.id.save, "method 'onItemClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of touching cleared fields.
    this.target = null;

    target.titleBar = null;
    target.picker = null;
    target.understandItemView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
