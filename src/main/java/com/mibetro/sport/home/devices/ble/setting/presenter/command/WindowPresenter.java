/*
 * Edits a WindowSetting record through BaseCommandPresenter's cycle of reading, changing and
 * writing. setValue writes mode as given. Both window setters force mode 3 and replace one Span,
 * and fill the other Span with 22 to 0 only when it is missing, so the written record always
 * carries both spans.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.ble.setting.view.SportModeView;
import app.device.manager.DeviceManager;
import app.proto.messages.Span;
import app.proto.messages.WindowSetting;

import com.mibetro.sport.common.device.model.Callback;

/**
 * WindowSetting read with queryWatchDevices and written with writeWatchFaceSetting.
 */
public class WindowPresenter extends BaseCommandPresenter<SportModeView> {

    public WindowPresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryWatchDevices(new Callback<WindowSetting>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(WindowSetting data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeWatchFaceSetting((WindowSetting) data, callback);
    }

    public void setWindow(int start, int end) {
        updateData(data -> {
            WindowSetting setting = (WindowSetting) data;
            // Example: with no primary on the device, setWindow(8, 20) writes mode 3, primary 22
            // to 0 and secondary 8 to 20. An existing primary is kept as read.
            setting.mode = 3;
            if (setting.primary == null) {
                setting.primary = new Span();
                setting.primary.start = 22;
                setting.primary.end = 0;
            }
            setting.secondary = new Span();
            setting.secondary.start = start;
            setting.secondary.end = end;
            return setting;
        });
    }

    public void setValue(int i) {
        updateData(data -> {
            WindowSetting setting = (WindowSetting) data;
            setting.mode = i;
            return setting;
        });
    }

    public void setSecondaryWindow(int start, int end) {
        updateData(data -> {
            WindowSetting setting = (WindowSetting) data;
            // Mirrors setWindow: here the given range goes to primary, a missing secondary gets
            // the 22 to 0 default, and an existing secondary is kept.
            setting.mode = 3;
            if (setting.secondary == null) {
                setting.secondary = new Span();
                setting.secondary.start = 22;
                setting.secondary.end = 0;
            }
            setting.primary = new Span();
            setting.primary.start = start;
            setting.primary.end = end;
            return setting;
        });
    }
}
