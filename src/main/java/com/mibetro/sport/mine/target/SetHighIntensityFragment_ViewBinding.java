/*
 * Sets SetHighIntensityFragment's title bar and picker fields and routes clicks on the save view
 * to onItemClick, without storing the save view in a fragment field. unbind may run once: it nulls
 * both fields and removes the save listener.
 */
package com.mibetro.sport.mine.target;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;

public class SetHighIntensityFragment_ViewBinding implements Unbinder {
  private SetHighIntensityFragment target;

  /**
   * Holds the save view only so unbind can clear its listener.
   */
  private View view2131297605;

  @UiThread
  public SetHighIntensityFragment_ViewBinding(final SetHighIntensityFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onItemClick'");
    view2131297605 = view;
    // The debouncing listener keeps a fast double tap from calling onItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHighIntensityFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.picker = null;

    view2131297605.setOnClickListener(null);
    view2131297605 = null;
  }
}
