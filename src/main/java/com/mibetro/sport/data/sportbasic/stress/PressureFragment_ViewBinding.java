/*
 * Butter Knife binding for PressureFragment: the parent binding runs first, then basicContent is
 * looked up as a required LinearLayout. unbind clears that field before the parent's unbind, and
 * throws if called a second time.
 */
package com.mibetro.sport.data.sportbasic.stress;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class PressureFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private PressureFragment target;

  @UiThread
  public PressureFragment_ViewBinding(PressureFragment target, View source) {
    super(target, source);

    this.target = target;

    target.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PressureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basicContent = null;

    super.unbind();
  }
}
