/*
 * Contract the device info screen implements, so that the presenter can push a freshly read device
 * record to it.
 */
package com.mibetro.sport.home.devices.common.device.info;

import app.proto.messages.DeviceInfoRecord;

import com.mibetro.sport.common.base.mvp.MvpView;

public interface DeviceInfoView extends MvpView {

    void showWatchInfo(DeviceInfoRecord deviceInfo);
}
