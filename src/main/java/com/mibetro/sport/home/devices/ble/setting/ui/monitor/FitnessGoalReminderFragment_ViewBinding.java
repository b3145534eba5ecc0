/*
 * Binds the reminder switch into FitnessGoalReminderFragment on top of
 * BaseTitleBarFragment_ViewBinding, and releases it on unbind.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class FitnessGoalReminderFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private FitnessGoalReminderFragment target;

  @UiThread
  public FitnessGoalReminderFragment_ViewBinding(FitnessGoalReminderFragment target, View source) {
    super(target, source);
    this.target = target;

    // Throws when the id is absent from the layout or names a view that is not a SetSwitchView.
    target.ssvFitnessGoalReminder = Utils.findRequiredViewAsType(source, R.id.ssv_fitness_goal_reminder_monitor, "field 'ssvFitnessGoalReminder'", SetSwitchView.class);
  }

  @Override
  public void unbind() {
    FitnessGoalReminderFragment target = this.target;
    // Guards against a second unbind: a null target means this binding has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssvFitnessGoalReminder = null;
    super.unbind();
  }
}
