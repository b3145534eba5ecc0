/*
 * Finds the fragment's three required views by id in the source view and assigns them to its
 * fields. unbind later clears those fields and releases the fragment, and it can run only once.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WatchLoggerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WatchLoggerFragment fragment;

  @UiThread
  public WatchLoggerFragment_ViewBinding(WatchLoggerFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    // A missing id throws, and the message names the field that could not be bound.
    fragment.mTextView = Utils.findRequiredViewAsType(source, R.id.log_container, "field 'mTextView'", TextView.class);
    fragment.mClear = Utils.findRequiredView(source, R.id.clear, "field 'mClear'");
    fragment.mSave = Utils.findRequiredView(source, R.id.save, "field 'mSave'");
  }

  @Override
  public void unbind() {
    WatchLoggerFragment fragment = this.fragment;
    // A second unbind finds the fragment reference already null and throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTextView = null;
    fragment.mClear = null;
    fragment.mSave = null;

    super.unbind();
  }
}
