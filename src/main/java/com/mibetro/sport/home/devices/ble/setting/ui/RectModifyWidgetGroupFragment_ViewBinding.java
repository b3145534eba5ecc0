/*
 * Binds the widget_group_pager view into the fragment after the base class bindings. unbind clears
 * that field before the base unbind, and a second unbind throws IllegalStateException.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.WidgetGroupPager;

public class RectModifyWidgetGroupFragment_ViewBinding extends ModifyWidgetGroupFragment_ViewBinding {
  private RectModifyWidgetGroupFragment target;

  @UiThread
  public RectModifyWidgetGroupFragment_ViewBinding(RectModifyWidgetGroupFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the layout lacks this id or the view has
    // another type.
    target.widgetGroupPager = Utils.findRequiredViewAsType(source, R.id.widget_group_pager, "field 'widgetGroupPager'", WidgetGroupPager.class);
  }

  @Override
  public void unbind() {
    RectModifyWidgetGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetGroupPager = null;

    super.unbind();
  }
}
