/*
 * Switches the enabled flag of a Notification2 record on a device. The base class shows the record
 * on attach. setEnabled reads the record again, sets enabled and writes it back in full, after
 * which the view shows the saved record.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.AlarmStateView;
import app.device.manager.DeviceManager;
import app.proto.messages.Notification2;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Notification2 read with queryGoalReminder and written with writeReminder.
 */
public class StatePresenter extends BaseCommandPresenter<AlarmStateView> {

    public StatePresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryGoalReminder(new com.mibetro.sport.common.device.model.Callback<Notification2>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Notification2 data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeReminder((Notification2) data, callback);
    }


    public void setEnabled(boolean enabled) {
        // On a failed read or write, the view dismisses loading and reloads; the shown flag is not
        // changed here.
        updateData(data -> {
                Notification2 actual = (Notification2) data;
                actual.enabled = enabled;
                return actual;
        });
    }
}
