/*
 * Binds the settings screen's title bar, update, exit, region and two agreement rows from the
 * inflated layout into SettingFragment's fields, and clears them again on unbind.
 */
package com.mibetro.sport.mine.set;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the quoted string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'titleBar'", TitleBar.class);
    target.setUpdateView = Utils.findRequiredViewAsType(source, R.id.set_update_view, "field 'setUpdateView'", SetRightArrowView.class);
    target.exitView = Utils.findRequiredViewAsType(source, R.id.set_exit_view, "field 'exitView'", TextView.class);
    target.regionView = Utils.findRequiredViewAsType(source, R.id.set_region_view, "field 'regionView'", SetRightArrowView.class);
    // These two rows are bound as plain Views, so no type check is made for them.
    target.userProtocol = Utils.findRequiredView(source, R.id.set_user_protocol, "field 'userProtocol'");
    target.userPolicy = Utils.findRequiredView(source, R.id.set_user_policy, "field 'userPolicy'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.setUpdateView = null;
    target.exitView = null;
    target.regionView = null;
    target.userProtocol = null;
    target.userPolicy = null;
  }
}
