/*
 * Binds VerifyHelpFragment's title bar in the ButterKnife style: the constructor finds the view by
 * id and assigns it to the fragment, and unbind clears it again.
 */
package com.mibetro.sport.start.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class VerifyHelpFragment_ViewBinding implements Unbinder {
  private VerifyHelpFragment target;

  @UiThread
  public VerifyHelpFragment_ViewBinding(VerifyHelpFragment target, View source) {
    this.target = target;

    // findRequiredView fails if the layout has no view with the titlebar id.
    target.titlebar = Utils.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyHelpFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
  }
}
