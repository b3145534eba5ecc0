/*
 * Edits a Chat record on a device: requestData reads it with querySportRecords, and saveData
 * writes it with writeSportRecordRequest. setPrimary stores its value in frequency, and
 * setSecondary stores its value in status. Each setter goes through updateData, which reads the
 * record again, sets that one field and writes the whole record back, so the other field keeps the
 * device's value.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.ConnectionView;
import app.device.manager.DeviceManager;
import app.proto.messages.Chat;

import com.mibetro.sport.common.device.model.Callback;

public class PriorityPresenter extends BaseCommandPresenter<ConnectionView> {

    public PriorityPresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).querySportRecords(new com.mibetro.sport.common.device.model.Callback<Chat>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Chat data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeSportRecordRequest((Chat) data, callback);
    }

    /**
     * The value is written as given, with no range check.
     */
    public void setPrimary(int primary) {
        updateData(data -> {
            Chat chat = (Chat) data;
            chat.frequency = primary;
            return chat;
        });
    }

    public void setSecondary(int secondary) {
        updateData(data -> {
            Chat chat = (Chat) data;
            chat.status = secondary;
            return chat;
        });
    }
}
