/*
 * Presenter for the BLE device page. It syncs watch faces from the wear device given at
 * construction and hands the resulting list to the attached view.
 */
package com.mibetro.sport.home.devices.ble.page;

import androidx.annotation.Nullable;

import app.device.sync.SyncResultListener;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;

import java.util.List;

public class BleDevicePresenter extends RxPresenter<BleDeviceView> {
    private WearDeviceModel device;

    public BleDevicePresenter(WearDeviceModel device) {
        this.device = device;
    }

    /**
     * Each call starts a new sync. Only a successful result reaches the view; errors, start and
     * finish events are ignored.
     */
    public void loadDeviceList() {
        device.syncWatchFaces(new SyncResultListener() {
            @Override
            public void onSuccess(DeviceModel2 deviceModel, int type, @Nullable Object value) {
                // Results that arrive after the view is gone, or that carry no value, are dropped.
                // The value is cast to a raw List.
                if (!isViewInvalid() && null != value) {
                    getView().showDeviceList((List) value);
                }
            }

            @Override
            public void onError(DeviceModel2 deviceModel, int errCode) {

            }

            @Override
            public void onStart(DeviceModel2 deviceModel) {
            }

            @Override
            public void onFinish(DeviceModel2 deviceModel, boolean isSuccess) {
            }
        });
    }

    @Override
    protected void onViewAttached() {

    }
}
