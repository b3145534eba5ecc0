/*
 * Finds the title bar in the inflated view and stores it in the fragment's field, then clears that
 * field again on unbind.
 */
package com.mibetro.sport.common.base.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

/**
 * Binds the title bar of BaseTitleBarFragment; subclass bindings extend this one.
 */
public class BaseTitleBarFragment_ViewBinding implements Unbinder {
  private BaseTitleBarFragment target;

  @UiThread
  public BaseTitleBarFragment_ViewBinding(BaseTitleBarFragment target, View source) {
    this.target = target;

    // The view is required: a layout without R.id.title_bar, or with another view type under that
    // id, makes binding throw.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTitleBarFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
