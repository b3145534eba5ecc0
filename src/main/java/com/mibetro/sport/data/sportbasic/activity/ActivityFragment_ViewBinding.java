/*
 * Binds the content container of ActivityFragment by id, after the base bindings bind the date
 * title bar, and clears it on unbind.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class ActivityFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private ActivityFragment target;

  @UiThread
  public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws when the layout has no such id or the view is not a LinearLayout.
    target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind throws.
    this.target = null;

    target.basicContent = null;

    super.unbind();
  }
}
