/*
 * Wires a MyViewHolder to its item layout: the constructor looks up five views by id in the source
 * view and stores them in the holder's fields, and unbind later clears those fields and the target
 * reference. Butter Knife's findRequired helpers throw if a view is missing or has the wrong type,
 * so the layout must contain every listed id.
 */
package com.mibetro.sport.home.devices.ble.clock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;

public class AlarmClockAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AlarmClockAdapter.MyViewHolder target;

  @UiThread
  public AlarmClockAdapter$MyViewHolder_ViewBinding(AlarmClockAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.clockTimeTv = Utils.findRequiredViewAsType(source, R.id.clock_name_tv, "field 'clockTimeTv'", TextView.class);
    target.clockDesTv = Utils.findRequiredViewAsType(source, R.id.clock_des_tv, "field 'clockDesTv'", TextView.class);
    target.switchCheck = Utils.findRequiredViewAsType(source, R.id.clock_item_switch, "field 'switchCheck'", Switch.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.clock_item_checkbox, "field 'checkBox'", CheckBox.class);
    target.clockLine = Utils.findRequiredView(source, R.id.clock_item_lineview, "field 'clockLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clockTimeTv = null;
    target.clockDesTv = null;
    target.switchCheck = null;
    target.checkBox = null;
    target.clockLine = null;
  }
}
