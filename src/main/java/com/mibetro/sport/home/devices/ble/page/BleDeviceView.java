/*
 * View contract through which the presenter delivers the synced watch face list for display.
 */
package com.mibetro.sport.home.devices.ble.page;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;

import java.util.List;

public interface BleDeviceView extends MvpView {
    void showDeviceList(List<WatchFaceInfo> devices);
}
