/*
 * Lets a device-state view switch one Toggle flag on the device. The base class loads the Toggle
 * on attach. setEnabled reads it again, sets enabled and writes the whole Toggle back, so its
 * other fields keep the values the device returned.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.DeviceStateView;
import app.device.manager.DeviceManager;
import app.proto.messages.Toggle;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Toggle read with queryStepTarget and written with writeStepGoal.
 */
public class EnablePresenter extends BaseCommandPresenter<DeviceStateView> {

    public EnablePresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryStepTarget(new com.mibetro.sport.common.device.model.Callback<Toggle>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Toggle data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeStepGoal((Toggle) data, callback);
    }


    public void setEnabled(boolean enabled) {
        // If the read or the write fails, the base class dismisses loading and asks the view to
        // reload.
        updateData(data -> {
                Toggle actual = (Toggle) data;
                actual.enabled = enabled;
                return actual;
        });
    }
}
