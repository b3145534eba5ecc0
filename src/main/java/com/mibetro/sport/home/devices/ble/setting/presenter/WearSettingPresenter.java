/*
 * Requests a wearable's status and saves a configuration through the device's wear API, showing a
 * loading state on the attached FlagView while each request runs. requestStatus, also reached
 * through refreshStatus, sends an Envelope7 with type 2 and sequence 39. Its reply goes to
 * onStatusResult, which dismisses loading and shows the reply's payload14, or shows a failure
 * toast. saveConfig wraps the given message in an Envelope7 with sequence 40, and its reply goes
 * to onSaveResult. Both result handlers return at once when the view is invalid, so a reply that
 * arrives after detach leaves the view alone.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.ble.setting.view.FlagView;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

public class WearSettingPresenter extends StatusPresenter {

    public WearSettingPresenter(DeviceModel2 deviceModel) {
        super(deviceModel);
    }

    private void onStatusResult(WearApiResult result) {
        if (isViewInvalid()) return;
        ((FlagView) getView()).dismissLoading();
        if (!result.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        } else {
            ((FlagView) getView()).showData(result.getPacket().getMessage().getPayload14());
        }
    }

    private void onSaveResult(WearApiResult result) {
        if (isViewInvalid()) return;
        // A failed save shows the toast before loading is dismissed. The success flag is then
        // handed to setEnabledState either way, so the view learns whether the save went through.
        if (!result.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }
        ((FlagView) getView()).dismissLoading();
        ((FlagView) getView()).setEnabledState(result.isSuccess());
    }

    @Override
    protected void requestStatus() {
        // Loading is shown only while a view is attached, but the request is sent in every case.
        if (!isViewInvalid()) {
            ((FlagView) getView()).showDefaultLoading();
        }
        Envelope7 envelope = new Envelope7();
        envelope.type = 2;
        envelope.sequence = 39;
        device.getWearApi().sendProto(envelope, true, result -> onStatusResult(result));
    }

    @Override
    public void refreshStatus() {
        requestStatus();
    }

    @Override
    protected void onViewAttached() {
        // Nothing to do
    }

    @Override
    public void saveConfig(MessageEnvelope messageEnvelope) {
        Envelope7 config = new Envelope7();
        config.type = 2;
        config.sequence = 40;
        config.setMessage(messageEnvelope);
        if (!isViewInvalid()) {
            ((FlagView) getView()).showDefaultLoading();
        }
        device.getWearApi().sendProto(config, true, result -> onSaveResult(result));
    }
}
