/*
 * Binds the day fragment's progress view and two text views as required, so Butter Knife throws if
 * any of them is missing; this happens after the base binding has set recyclerView. unbind clears
 * these three fields before calling the base unbind, and it throws if called a second time.
 */
package com.mibetro.sport.data.sportbasic.drink;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class DrinkDayFragment_ViewBinding extends BaseDrinkFragment_ViewBinding {
  private DrinkDayFragment target;

  @UiThread
  public DrinkDayFragment_ViewBinding(DrinkDayFragment target, View source) {
    super(target, source);
    this.target = target;

    target.dayProgressView = Utils.findRequiredViewAsType(
        source, R.id.progress_view, "field 'dayProgressView'", DrinkDayProgressView.class);
    target.tvProgress = Utils.findRequiredViewAsType(
        source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(
        source, R.id.tv_has_drunk_water, "field 'tvCurrent'", TextView.class);
  }

  @Override
  public void unbind() {
    DrinkDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayProgressView = null;
    target.tvProgress = null;
    target.tvCurrent = null;

    super.unbind();
  }
}
