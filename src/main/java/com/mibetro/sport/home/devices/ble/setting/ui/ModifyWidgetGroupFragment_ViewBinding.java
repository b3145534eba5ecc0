/*
 * Binds recyclerView on top of the base title bar bindings. unbind clears this class's field and
 * then lets the base clear its own.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class ModifyWidgetGroupFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private ModifyWidgetGroupFragment target;

  @UiThread
  public ModifyWidgetGroupFragment_ViewBinding(ModifyWidgetGroupFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModifyWidgetGroupFragment target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The own field is cleared before the base bindings are released.
    super.unbind();
  }
}
