package com.mibetro.sport.home.devices.ble.setting.presenter.command;

import app.device.manager.DeviceManager;
import app.ble.setting.view.ProductInfoView;
import app.proto.messages.Span;
import app.proto.messages.Transfer;

import com.mibetro.sport.common.device.model.Callback;

/**
 * Edits the Transfer returned by queryWorldClock and writes it back with writeWorldClock.
 */
public class TimeRangePresenter extends BaseCommandPresenter<ProductInfoView> {

    public TimeRangePresenter(String deviceMac) {
        super(deviceMac);
    }

    @Override
    protected void requestData(Callback<Object> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).queryWorldClock(new Callback<Transfer>() {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(Transfer data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected void saveData(Object data, Callback<Boolean> callback) {
        DeviceManager.getInstance().getDeviceById(deviceMac).writeWorldClock((Transfer) data, callback);
    }

    public void setTimeRange(int start, int end) {
        // Forces mode 2 and detail mode 0 and replaces the primary span. A missing detail is built
        // with a secondary span of 7 to 0, so the written record carries both spans. An existing
        // secondary span is kept.
        updateData(data -> {
            Transfer transfer = (Transfer) data;
            transfer.mode = 2;
            if (transfer.detail == null) {
                transfer.detail = new Transfer.Detail();
                transfer.detail.secondary = new Span();
                transfer.detail.secondary.start = 7;
                transfer.detail.secondary.end = 0;
            }
            transfer.detail.mode = 0;
            transfer.detail.primary = new Span();
            transfer.detail.primary.start = start;
            transfer.detail.primary.end = end;
            return transfer;
        });
    }

    /**
     * Only mode changes; detail and both spans are written back as read.
     */
    public void setMode(int mode) {
        updateData(data -> {
            Transfer transfer = (Transfer) data;
            transfer.mode = mode;
            return transfer;
        });
    }

    public void setAltTimeRange(int start, int end) {
        // Mirror of setTimeRange for the secondary span. A missing detail gets a default primary
        // span of 22 to 0.
        updateData(data -> {
            Transfer transfer = (Transfer) data;
            transfer.mode = 2;
            if (transfer.detail == null) {
                transfer.detail = new Transfer.Detail();
                transfer.detail.primary = new Span();
                transfer.detail.primary.start = 22;
                transfer.detail.primary.end = 0;
            }
            transfer.detail.mode = 0;
            transfer.detail.secondary = new Span();
            transfer.detail.secondary.start = start;
            transfer.detail.secondary.end = end;
            return transfer;
        });
    }
}
