/*
 * Connects AlarmClockAddFragment to its layout. The constructor looks up the toolbar, the time
 * picker and two text views by id and stores them in the fragment's fields. It also routes clicks
 * on the alarm type row to the fragment's onClick through a debouncing listener. unbind reverses
 * this by clearing the fields and the listener. A second call to unbind throws
 * IllegalStateException, because the first call nulls the target.
 */
package com.mibetro.sport.home.devices.ble.clock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.TitleBar;

public class AlarmClockAddFragment_ViewBinding implements Unbinder {
  private AlarmClockAddFragment target;

  private View alarmTypeLayoutView;

  @UiThread
  public AlarmClockAddFragment_ViewBinding(final AlarmClockAddFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view is absent or has the wrong type; the quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.add_clock_toolbar, "field 'toolbar'", TitleBar.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time_clock_desc, "field 'mTimeTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type_tv, "field 'mTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_type_layout, "method 'onClick'");
    alarmTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTimePicker = null;
    target.mTimeTv = null;
    target.mTypeTv = null;

    alarmTypeLayoutView.setOnClickListener(null);
    alarmTypeLayoutView = null;
  }
}
