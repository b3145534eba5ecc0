/*
 * Loads, reads and saves one device configuration message (payload12) for an ArrayFlagView, and
 * separately fetches a list of status items (payload13). loadSettings uses the copy cached on the
 * WearDeviceModel when there is one. Otherwise it asks the device through requestDeviceInfo, whose
 * callback refreshes that cache. saveSettings sends an envelope the caller built and, on success,
 * caches the payload it sent. Each request shows loading first, and every callback checks the view
 * before touching it.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.ble.setting.view.ArrayFlagView;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Priority;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.wear.api.WearApiBase;
import com.mibetro.sport.wear.api.WearApiResult;
import com.xiaomi.common.util.ToastUtil;

public class DeviceSettingPresenter extends RxPresenter<ArrayFlagView> {

    /**
     * Cast from the constructor argument, so passing a model that is not a WearDeviceModel fails
     * with ClassCastException at construction.
     */
    private WearDeviceModel device;

    public DeviceSettingPresenter(DeviceModel2 device) {
        this.device = (WearDeviceModel) device;
    }

    private void requestDeviceInfo() {
        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 35;
        device.getWearApi().sendProto(packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (result.isSuccess()) {
                    // The cache is updated before the view check, so a reply that arrives after
                    // the view is gone still refreshes the stored configuration.
                    device.setSyncConfig(result.getPacket().getMessage().getPayload12());
                }
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                if (! result.isSuccess()) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                } else if (!isViewInvalid()){
                    getView().showData(result.getPacket().getMessage().getPayload12());
                }
            }
        });
    }

    public void fetchDeviceStatus() {
        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 38;
        device.getWearApi().sendProto(packet, true, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                // Unlike requestDeviceInfo, this reply is checked link by link down to the items
                // array, and any gap is reported as a failed request.
                if (! result.isSuccess() || result.getPacket() == null
                        || result.getPacket().getMessage() == null
                        || result.getPacket().getMessage().getPayload13() == null
                        || result.getPacket().getMessage().getPayload13().items == null) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                } else {
                    getView().showItems(result.getPacket().getMessage().getPayload13().items);
                }
            }
        });
    }

    public void loadSettings() {
        // A non-null cached config saves a round trip to the device. The cache is filled by
        // requestDeviceInfo or by a successful saveSettings.
        Priority config = device.getSyncConfig();
        if (config != null) {
            if (!isViewInvalid()) {
                getView().showData(config);
            }
        } else {
            requestDeviceInfo();
        }
    }

    public void saveSettings(final MessageEnvelope envelope) {
        Envelope7 packet = new Envelope7();
        packet.type = 2;
        packet.sequence = 32;
        packet.setMessage(envelope);

        if (!isViewInvalid()) {
            getView().showDefaultLoading();
        }
        // Sent with false as the second argument, unlike the other requests in this class, which
        // pass true.
        device.getWearApi().sendProto(packet, false, new WearApiBase.ResultCallback() {
            @Override
            public void onResult(WearApiResult result) {
                if (result.isSuccess()) {
                    // Caches the payload of the envelope that was sent, not anything taken from
                    // the reply.
                    device.setSyncConfig(envelope.getPayload12());
                }
                if (isViewInvalid()) {
                    return;
                }
                if (! result.isSuccess()) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                }
                getView().dismissLoading();
                // After loading is dismissed, the view receives the success flag through
                // setVisible.
                getView().setVisible(result.isSuccess());
            }
        });
    }

    @Override
    protected void onViewAttached() {

    }
}
