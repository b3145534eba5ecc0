/*
 * Binds basicContent to the sport_basic_content view after the base binding has run, and throws
 * when that view is missing or is not a LinearLayout. unbind clears the field and then the base
 * bindings, and a second call throws IllegalStateException.
 */
package com.mibetro.sport.data.sportbasic.energy;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class EnergyFragment_ViewBinding extends BasicSportFragment_ViewBinding {

  private EnergyFragment target11;

  @UiThread
  public EnergyFragment_ViewBinding(EnergyFragment target, View source) {
    super(target, source);
    this.target11 = target;

    target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EnergyFragment target = this.target11;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target11 = null;

    target.basicContent = null;

    super.unbind();
  }
}
