/*
 * Sets SetStandFragment's title bar, picker and save view from the layout, failing if any is
 * missing or of the wrong type. It routes save clicks to onItemClick. unbind may run once: it
 * nulls the three fields and removes the save listener, so the view no longer holds the fragment.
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
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;

public class SetStandFragment_ViewBinding implements Unbinder {
  private SetStandFragment target;

  /**
   * Holds the save view only so unbind can clear its listener.
   */
  private View view2131297605;

  @UiThread
  public SetStandFragment_ViewBinding(final SetStandFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_bar, "field 'titleBar'", TitleBar.class);
    target.picker = Utils.findRequiredViewAsType(source, R.id.pick, "field 'picker'", NumberPicker.class);
    // The save view is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'onItemClick'");
    target.saveView = Utils.castView(view, R.id.save, "field 'saveView'", TextView.class);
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
    SetStandFragment target = this.target;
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
