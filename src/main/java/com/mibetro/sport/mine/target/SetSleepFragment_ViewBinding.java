/*
 * Sets SetSleepFragment's title bar, two-column picker and save view from the layout, failing if
 * any is missing or of the wrong type. It routes save clicks to onItemClick. unbind may run once:
 * it nulls the three fields and removes the save listener, so the fragment is no longer referenced
 * from the view.
 */
package com.mibetro.sport.mine.target;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;
import com.mibetro.sport.common.widget.TitleBar;

public class SetSleepFragment_ViewBinding implements Unbinder {
  private SetSleepFragment target;

  /**
   * Holds the save view only so unbind can remove its click listener.
   */
  private View view2131297605;

  @UiThread
  public SetSleepFragment_ViewBinding(final SetSleepFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", CommonTwoSetPicker.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'onItemClick'");
    target.saveView = Utils.castView(view, R.id.save, "field 'saveView'", TextView.class);
    view2131297605 = view;
    // The debouncing listener keeps a fast double tap from submitting twice.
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
    SetSleepFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.picker = null;
    target.saveView = null;

    view2131297605.setOnClickListener(null);
    view2131297605 = null;
  }
}
