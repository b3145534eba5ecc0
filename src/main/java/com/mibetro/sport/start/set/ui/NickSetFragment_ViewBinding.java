/*
 * Connects NickSetFragment's four view fields to views in an inflated layout and clears them on
 * unbind. The constructor looks up each id and casts the view to the field's type, failing with an
 * exception that names the field if either check fails.
 */
package com.mibetro.sport.start.set.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class NickSetFragment_ViewBinding implements Unbinder {
  private NickSetFragment target;

  @UiThread
  public NickSetFragment_ViewBinding(NickSetFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.nick_input, "field 'inputView'", TextView.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickSetFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.back = null;
    target.inputView = null;
    target.nextView = null;
  }
}
