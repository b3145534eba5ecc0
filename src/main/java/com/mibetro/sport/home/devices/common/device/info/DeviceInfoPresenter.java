/*
 * Reads device info from a given device. It forwards each successful result to the attached view's
 * showWatchInfo, so the fragment can replace the locally stored values it showed first.
 */
package com.mibetro.sport.home.devices.common.device.info;

import app.device.manager.DeviceManager;
import app.proto.messages.DeviceInfoRecord;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;

public class DeviceInfoPresenter extends RxPresenter<DeviceInfoView> {

    private DeviceModel2 device;

    @Override
    protected void onViewAttached() {
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    /**
     * The device read is the one passed in, which the fragment looked up from its own arguments.
     */
    public void registerInfoListener(DeviceModel2 deviceModel) {
        deviceModel.readDeviceInfo(new Callback<DeviceInfoRecord>() {
            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onSuccess(DeviceInfoRecord deviceInfoRecord) {
                // The reply can arrive after the view has gone, so it is dropped then instead of
                // being pushed to a detached view.
                if (isViewDetached()) return;
                getView().showWatchInfo(deviceInfoRecord);
            }
        });
    }
}
