/*
 * Attaches AddWidgetGroupFragment's recyclerView field to the R.id.recycle_view view under the
 * given root after the base class binds its own views, and clears it again on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class AddWidgetGroupFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AddWidgetGroupFragment target;

  @UiThread
  public AddWidgetGroupFragment_ViewBinding(AddWidgetGroupFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no such view or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddWidgetGroupFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    super.unbind();
  }
}
