/*
 * Binds BleShortcutFragment's views from its layout and wires its click handler. The constructor
 * looks up the title bar, the watch icon and the value label, failing if any is missing or has the
 * wrong type. It routes clicks on current_view to the fragment's onClick through a debouncing
 * listener. unbind nulls those fields and detaches the listener.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class BleShortcutFragment_ViewBinding implements Unbinder {
  private BleShortcutFragment mTarget;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View mClickView;

  @UiThread
  public BleShortcutFragment_ViewBinding(final BleShortcutFragment target, View source) {
    mTarget = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.set_toolbar, "field 'titleBar'", TitleBar.class);
    target.mWatchIcon = Utils.findRequiredViewAsType(source, R.id.watch_icon, "field 'mWatchIcon'", ImageView.class);
    target.mCurrentView = Utils.findRequiredViewAsType(source, R.id.current_value, "field 'mCurrentView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.current_view, "method 'onClick'");
    mClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleShortcutFragment target = mTarget;
    // mTarget is nulled on the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.titleBar = null;
    target.mWatchIcon = null;
    target.mCurrentView = null;

    // Removing the listener stops the view from holding a reference to the fragment.
    mClickView.setOnClickListener(null);
    mClickView = null;
  }
}
