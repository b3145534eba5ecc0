/*
 * Binds NotificationSettingsFragment's single switch row after the superclass binding runs. It
 * clears that row before passing unbind on to the superclass.
 */
package com.mibetro.sport.mine.set;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class NotificationSettingsFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private NotificationSettingsFragment target;

  @UiThread
  public NotificationSettingsFragment_ViewBinding(NotificationSettingsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if the layout lacks sport_target_sv or if that view is not a
    // SetSwitchView.
    target.mSportTargetSv = Utils.findRequiredViewAsType(source, R.id.sport_target_sv, "field 'mSportTargetSv'", SetSwitchView.class);
  }

  @Override
  public void unbind() {
    NotificationSettingsFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSportTargetSv = null;

    super.unbind();
  }
}
