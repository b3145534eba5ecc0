/*
 * Binds the date title bar of BasicSportFragment by view id on top of the base title bar bindings,
 * and clears it again on unbind.
 */
package com.mibetro.sport.data.sportbasic;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.data.view.DateSelectTitleBarView;

public class BasicSportFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private BasicSportFragment target;

  @UiThread
  public BasicSportFragment_ViewBinding(BasicSportFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws when the layout has no view with this id or the view is not a
    // DateSelectTitleBarView.
    target.dateSelectTitleBarView = Utils.findRequiredViewAsType(source, R.id.date_select_view, "field 'dateSelectTitleBarView'", DateSelectTitleBarView.class);
  }

  @Override
  public void unbind() {
    BasicSportFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateSelectTitleBarView = null;

    super.unbind();
  }
}
