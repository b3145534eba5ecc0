/*
 * Exposes watch face detail state through StateViewModel, reading the current device from
 * DeviceManager lazily on first access.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter

import app.device.manager.DeviceManager
import com.mibetro.sport.common.device.model.DeviceModel2
import com.mibetro.sport.http.resp.face.FaceDetailResp

class FaceInfoOsViewModel : StateViewModel<FaceDetailResp>() {

    private val device: DeviceModel2 by lazy {
        DeviceManager.getInstance().currentDevice
    }

}
