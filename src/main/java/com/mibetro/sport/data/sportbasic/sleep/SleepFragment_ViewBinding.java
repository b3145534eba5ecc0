/*
 * Extends the base binding with this fragment's content container, and on unbind clears that field
 * before letting the base clear its own.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment_ViewBinding;

public class SleepFragment_ViewBinding extends BasicSportFragment_ViewBinding {
  private SleepFragment target16;

  @UiThread
  public SleepFragment_ViewBinding(SleepFragment target16, View source) {
    // The base constructor binds the inherited views first, from the same source view.
    super(target16, source);
    this.target16 = target16;

    target16.basicContent = Utils.findRequiredViewAsType(source, R.id.sport_basic_content, "field 'basicContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SleepFragment target16 = this.target16;
    if (target16 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target16 = null;

    target16.basicContent = null;

    // Called last, so the base fields are cleared only after this class's own bookkeeping.
    super.unbind();
  }
}
