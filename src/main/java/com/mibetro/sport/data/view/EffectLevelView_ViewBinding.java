/*
 * Connects an EffectLevelView to its arrow image, divider and description views, found by id
 * within source and stored in the view's fields. unbind nulls those fields and the target, and it
 * throws if called a second time.
 */
package com.mibetro.sport.data.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class EffectLevelView_ViewBinding implements Unbinder {
  private EffectLevelView target;

  @UiThread
  public EffectLevelView_ViewBinding(EffectLevelView target, View source) {
    this.target = target;

    target.effectArrowImageView = Utils.findRequiredViewAsType(source, R.id.effect_arrow_img, "field 'effectArrowImageView'", ImageView.class);
    // The divider is looked up as a plain View, so any view type with this id is accepted, while
    // the other two must match their classes or binding throws.
    target.effectDividerView = Utils.findRequiredView(source, R.id.effect_divider, "field 'effectDividerView'");
    target.effectDescView = Utils.findRequiredViewAsType(source, R.id.effect_desc, "field 'effectDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectLevelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectArrowImageView = null;
    target.effectDividerView = null;
    target.effectDescView = null;
  }
}
