/*
 * Reads one status message (payload70) from the wear device into a FlagView, and sends an envelope
 * the caller built back as a config update. refreshStatus goes through requestStatus. Both the
 * request and the save show loading first, and their callbacks return early once the view is no
 * longer valid.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.ble.setting.view.FlagView;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

public class StatusPresenter extends RxPresenter<FlagView> {
    /**
     * Cast from the constructor argument, so a model that is not a WearDeviceModel fails at
     * construction.
     */
    protected WearDeviceModel device;

    public StatusPresenter(DeviceModel2 model) {
        this.device = (WearDeviceModel) model;
    }

    @Override
    protected void onViewAttached() {

    }

    private void onStatusResult(WearApiResult result) {
        if (isViewInvalid()) {
            return;
        }
        getView().dismissLoading();
        if (! result.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        } else {
            getView().showData(result.getPacket().getMessage().getPayload70());
        }
    }

    private void onSaveResult(WearApiResult result) {
        if (isViewInvalid()) {
            return;
        }
        if (! result.isSuccess()) {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }
        getView().dismissLoading();
        // Loading is dismissed whatever the outcome, and then the view receives the success flag
        // through setEnabledState.
        getView().setEnabledState(result.isSuccess());
    }

    protected void requestStatus() {
        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 112;
        device.getWearApi().sendProto(packet, true, result -> onStatusResult(result));
    }

    public void refreshStatus() {
        requestStatus();
    }

    public void saveConfig(MessageEnvelope envelope) {
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 113;
        packet.setMessage(envelope);

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        device.getWearApi().sendProto(packet, true, result -> onSaveResult(result));
    }
}
