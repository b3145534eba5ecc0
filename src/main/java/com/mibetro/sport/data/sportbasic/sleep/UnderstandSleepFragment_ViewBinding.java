/*
 * Butter Knife binder that finds the title bar by id for UnderstandSleepFragment and clears it on
 * unbind.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class UnderstandSleepFragment_ViewBinding implements Unbinder {
  private UnderstandSleepFragment target;

  @UiThread
  public UnderstandSleepFragment_ViewBinding(UnderstandSleepFragment target, View source) {
    this.target = target;

    // Throws if the layout has no title_bar view of type TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnderstandSleepFragment target = this.target;
    // A second unbind finds target null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
