/*
 * Edits a Settings3 record through BaseCommandPresenter's cycle of reading, changing and writing,
 * with one setter per field group. Both range setters replace their Span whole and also set
 * visible to true, so picking a range switches the setting on. setActive writes visible directly
 * and is the only setter that can turn it off.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.SleepView;
import app.device.manager.DeviceManager;
import app.proto.messages.Settings3;
import app.proto.messages.Span;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Settings3 read with querySedentarySettings and written with writeSedentarySettings.
 */
public class ScheduledPresenter extends BaseCommandPresenter<SleepView> {

    public ScheduledPresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).querySedentarySettings(new Callback<Settings3>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Settings3 data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeSedentarySettings((Settings3) data, callback);
    }

    public void setWindowRange(int start, int end) {
        updateData(data -> {
            Settings3 settings = (Settings3) data;
            settings.visible = true;
            // A new Span is built on each call instead of editing the old one, so a missing span
            // needs no null check.
            settings.secondary = new Span();
            settings.secondary.start = start;
            settings.secondary.end = end;
            return settings;
        });
    }

    public void setPaused(boolean paused) {
        updateData(data -> {
            Settings3 settings = (Settings3) data;
            // paused is written to active unchanged: true stores true.
            settings.active = paused;
            return settings;
        });
    }

    public void setScheduleRange(int start, int end) {
        updateData(data -> {
            Settings3 settings = (Settings3) data;
            settings.visible = true;
            // Same as setWindowRange, but the range goes into primary; secondary is written back
            // as read.
            settings.primary = new Span();
            settings.primary.start = start;
            settings.primary.end = end;
            return settings;
        });
    }

    public void setActive(boolean active) {
        updateData(data -> {
            Settings3 settings = (Settings3) data;
            settings.visible = active;
            return settings;
        });
    }


    public void setLevel(boolean level) {
        updateData(data -> {
            Settings3 settings = (Settings3) data;
            // true maps to level 1 and false to level 2.
            settings.level = level ? 1 : 2;
            return settings;
        });
    }
}
