/*
 * Binds SportSumFragment's basicContent to the sport_sum_content view, on top of the base class
 * binding, and clears that field again on unbind.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class SportSumFragment_ViewBinding extends BasicSportSumFragment_ViewBinding {
  private SportSumFragment target;

  @UiThread
  public SportSumFragment_ViewBinding(SportSumFragment target, View source) {
    super(target, source);

    this.target = target;

    target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_sum_content, "field 'basicContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SportSumFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basicContent = null;

    super.unbind();
  }
}
