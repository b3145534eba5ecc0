/*
 * Butter Knife binding that assigns UnderstandEnergyFragment's titleBar from the view tree when
 * constructed and nulls it on unbind.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class UnderstandEnergyFragment_ViewBinding implements Unbinder {
  private UnderstandEnergyFragment target;

  @UiThread
  public UnderstandEnergyFragment_ViewBinding(UnderstandEnergyFragment target, View source) {
    this.target = target;

    // The lookup throws if R.id.title_bar is missing or is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnderstandEnergyFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
