/*
 * Finds the fragment's views by id in the inflated source view, assigns them to its fields and
 * clears them on unbind. The base title bar binding runs first on bind and is released last on
 * unbind.
 */
package com.mibetro.sport.mine.access;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class AccessFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AccessFragment target;

  @UiThread
  public AccessFragment_ViewBinding(AccessFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mWechat = Utils.findRequiredView(source, R.id.thirdparty_wechat, "field 'mWechat'");
  }

  @Override
  public void unbind() {
    AccessFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWechat = null;

    super.unbind();
  }
}
