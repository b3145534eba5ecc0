/*
 * Connects BirthdaySetFragment's four view fields to views in an inflated layout and releases them
 * again. The constructor looks up each id in the source view and casts the view to the field's
 * type. findRequiredViewAsType fails with an exception naming the field when the id is missing or
 * the view has a different type.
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
import com.mibetro.sport.common.widget.CommonThirdSetPicker;

public class BirthdaySetFragment_ViewBinding implements Unbinder {
  private BirthdaySetFragment target;

  @UiThread
  public BirthdaySetFragment_ViewBinding(BirthdaySetFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.birthday_setting_picker, "field 'settingPicker'", CommonThirdSetPicker.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdaySetFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.mTitleBar = null;
    target.back = null;
    target.settingPicker = null;
    target.nextView = null;
  }
}
