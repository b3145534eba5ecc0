/*
 * Butter Knife view binding for AvsDebugFragment. The constructor stores the title bar, Start and
 * Stop views and the info text view in the fragment's fields, and throws if a required view is
 * missing. unbind nulls those fields and throws if it is called a second time.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class AvsDebugFragment_ViewBinding implements Unbinder {
  private AvsDebugFragment target;

  @UiThread
  public AvsDebugFragment_ViewBinding(AvsDebugFragment target, View source) {
    this.target = target;

    // The field name in the string appears in the exception when the id is missing or the view has
    // the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mStart = Utils.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStop = Utils.findRequiredView(source, R.id.stop, "field 'mStop'");
    target.mInfoTV = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvsDebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mStart = null;
    target.mStop = null;
    target.mInfoTV = null;
  }
}
