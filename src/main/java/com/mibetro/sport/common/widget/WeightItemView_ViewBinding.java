/*
 * Binder that fills WeightItemView's three text fields from a source view and clears them again on
 * unbind.
 */
package com.mibetro.sport.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class WeightItemView_ViewBinding implements Unbinder {
  private WeightItemView target;

  @UiThread
  public WeightItemView_ViewBinding(WeightItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or of another type; the quoted string names
    // the field in that error.
    target.txtNameItem = Utils.findRequiredViewAsType(source, R.id.txt_name_item, "field 'txtNameItem'", TextView.class);
    target.txtDescItem = Utils.findRequiredViewAsType(source, R.id.txt_desc_item, "field 'txtDescItem'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightItemView target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // view.
    this.target = null;

    target.txtNameItem = null;
    target.txtDescItem = null;
    target.txtValue = null;
  }
}
