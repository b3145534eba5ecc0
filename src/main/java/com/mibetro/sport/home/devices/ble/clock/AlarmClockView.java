/*
 * Contract the alarm screen offers its presenter: show a list, return all or the selected alarms,
 * set the selection, and reset a switch.
 */
package com.mibetro.sport.home.devices.ble.clock;

import android.widget.CompoundButton;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;

import java.util.List;

public interface AlarmClockView<T> extends MvpView<T> {
  void showAlarms(List<AlarmClockBean> alarms);

  List<AlarmClockBean> getAllAlarms();

  void resetSwitch(CompoundButton buttonView);

  void setSelectedAlarms(List<AlarmClockBean> selected);

  List<AlarmClockBean> getSelectedAlarms();
}
