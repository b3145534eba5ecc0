/*
 * Drives one on/off setting on the current device. loadSwitchStatus fetches the device's settings,
 * finds the item of type 1 and pushes its boolean to the view; it closes the view on any failure.
 * setSwitchState sends a new value, and when the device rejects it or the call fails, it pushes
 * the opposite value so the switch returns to where it was. The device is taken when the view
 * attaches, and both public methods use it.
 */
package com.mibetro.sport.home.devices.common.interconnection;

import app.device.manager.DeviceManager;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.SettingItem;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

public class AuthorizePresenter extends RxPresenter<MvpView<Boolean>> {

    private DeviceModel2 device;

    @Override
    protected void onViewAttached() {
        // Both public methods call into this device, so a current device must exist by the time
        // the view attaches.
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    public void loadSwitchStatus() {
        getView().showLoading(false);
        addDisposable(device.fetchStatus().subscribe(wearApiResult -> onStatusLoaded(wearApiResult), throwable -> onStatusError(throwable)));
    }

    private void onStatusLoaded(WearApiResult wearApiResult) throws Exception {
        // A result that arrives after the view is gone is dropped.
        if (isViewDetached()) return;
        getView().dismissLoading();
        if (wearApiResult.isSuccess()) {
            SettingItem[] array = null;
            // A missing envelope or setting group leaves array null, which is handled below as a
            // failed load.
            MessageEnvelope packet = wearApiResult.getPacket().getEnvelope();
            if (packet != null && packet.getSettingGroup() != null) {
                array = packet.getSettingGroup().items;
            }
            boolean result = false;
            // Example: items {type 2, true} and {type 1, false} give false, taken from the first
            // type-1 item. A non-empty array with no type-1 item shows false. An empty or missing
            // array closes the screen.
            if (array != null && array.length > 0) {
                for (SettingItem settingItem : array) {
                    if (settingItem.type == 1) {
                        result = settingItem.value;
                        break;
                    }
                }
                getView().showData(result);
            } else {
                ToastUtil.showToastResource(R.string.common_load_data_failed);
                getView().finishView();
            }
        } else {
            // An unsupported result gets its own message, but both failures close the screen,
            // since no valid state can be shown.
            if (wearApiResult.isNotSupport()) {
                ToastUtil.showToastResource(R.string.firmware_not_support);
            } else {
                ToastUtil.showToastResource(R.string.common_load_data_failed);
            }
            getView().finishView();
        }
    }

    private void onStatusError(Throwable throwable) throws Exception {
        if (isViewDetached()) return;
        getView().dismissLoading();
        ToastUtil.showToastResource(R.string.common_load_data_failed);
        getView().finishView();
    }

    public void setSwitchState(int settingType, boolean state) {
        getView().showDefaultLoading();
        // state is captured in both callbacks so either of them can restore the previous value.
        addDisposable(device.sendCommand(settingType, state).subscribe(wearApiResult -> onSwitchResult(state, wearApiResult), throwable -> onSwitchError(state, throwable)));
    }

    /**
     * Any failed result reverts the switch; a successful result keeps the new state.
     */
    private void onSwitchResult(boolean state, WearApiResult wearApiResult) throws Exception {
        if (isViewDetached()) return;
        getView().dismissLoading();
        // This is checked first so that an unsupported command gets the firmware message rather
        // than the generic error. Example: the user turns the switch on (state true), the device
        // rejects it, and showData(false) moves it back off. On success nothing is pushed, because
        // the switch already shows the new value.
        if (wearApiResult.isNotSupport()) {
            ToastUtil.showToastResource(R.string.firmware_not_support);
            getView().showData(!state);
        } else if (!wearApiResult.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_set_error);
            getView().showData(!state);
        }
    }

    /**
     * A thrown error is treated like a rejection: error toast, then the switch goes back.
     */
    private void onSwitchError(boolean state, Throwable throwable) throws Exception {
        if (isViewDetached()) return;
        getView().dismissLoading();
        ToastUtil.showToastResource(R.string.common_set_error);
        getView().showData(!state);
    }
}
