/*
 * Binds the recyclerview and tv_desc views into the fragment after the base title-bar bindings.
 * unbind clears both fields and then runs the base unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;

public class WidgetGroupManagerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WidgetGroupManagerFragment target;

  @UiThread
  public WidgetGroupManagerFragment_ViewBinding(WidgetGroupManagerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    WidgetGroupManagerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvDesc = null;

    super.unbind();
  }
}
