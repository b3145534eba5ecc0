/*
 * Binds the switch row and the help text into AuthorizeUnlockFragment on top of the base title-bar
 * binding. unbind clears them before handing over to the base class.
 */
package com.mibetro.sport.home.devices.common.interconnection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class AuthorizeUnlockFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private AuthorizeUnlockFragment target;

  @UiThread
  public AuthorizeUnlockFragment_ViewBinding(AuthorizeUnlockFragment target, View source) {
    // The base binding runs first, so the base fragment fields are set before this class's fields.
    super(target, source);

    this.target = target;

    target.unlockLaptop = Utils.findRequiredViewAsType(source, R.id.unlock_laptop, "field 'unlockLaptop'", SetSwitchView.class);
    target.unlockHelpView = Utils.findRequiredViewAsType(source, R.id.unlock_device_help_tv, "field 'unlockHelpView'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorizeUnlockFragment target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlockLaptop = null;
    target.unlockHelpView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
