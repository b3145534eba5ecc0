/*
 * Binds CalendarEventFragment's sync switch and account list after the superclass constructor
 * runs. unbind nulls both fields before the superclass releases its own bindings.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.mibetro.sport.common.widget.set.SetSwitchView;

public class CalendarEventFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CalendarEventFragment target;

  @UiThread
  public CalendarEventFragment_ViewBinding(CalendarEventFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent from source or the view is not a SetSwitchView.
    target.ssvCalendarEvent = Utils.findRequiredViewAsType(source, R.id.ssv_calendar_event, "field 'ssvCalendarEvent'", SetSwitchView.class);
    target.rvCalendarAccount = Utils.findRequiredViewAsType(source, R.id.rv_calendar_account, "field 'rvCalendarAccount'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CalendarEventFragment target = this.target;
    // A repeated unbind throws here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssvCalendarEvent = null;
    target.rvCalendarAccount = null;

    super.unbind();
  }
}
