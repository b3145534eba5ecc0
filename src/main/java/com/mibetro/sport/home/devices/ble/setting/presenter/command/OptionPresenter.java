/*
 * Edits an Envelope8 record through BaseCommandPresenter's cycle of reading, changing and writing.
 * setOption sets the record's top-level enabled flag, and setSubOption sets the flag inside its
 * detail counter. Each call reads the record fresh, changes one field and writes the whole record
 * back, so a change made through one setter never wipes out the other.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.HeartRateView;
import app.device.manager.DeviceManager;
import app.proto.messages.Counter;
import app.proto.messages.Envelope8;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Envelope8 read with queryStressSettings and written with writeStressSettings.
 */
public class OptionPresenter extends BaseCommandPresenter<HeartRateView> {


    public OptionPresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryStressSettings(new com.mibetro.sport.common.device.model.Callback<Envelope8>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Envelope8 data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeStressSettings((Envelope8) data, callback);
    }

    public void setOption(boolean enabled) {
        updateData(data -> {
                Envelope8 actual = (Envelope8) data;
                actual.enabled = enabled;
                return actual;
        });
    }

    public void setSubOption(boolean enabled) {
        updateData(data -> {
                Envelope8 actual = (Envelope8) data;
                // A missing detail is created as a new Counter with only enabled set; its count is
                // left as a new Counter has it.
                if (actual.detail == null) {
                    actual.detail = new Counter();
                }

                actual.detail.enabled = enabled;
                return actual;
        });
    }

}
