/*
 * Loads and saves heart-rate monitoring settings on the current wearable device for an MvpView.
 * loadMonitorInfo reads the device setting into monitorInfo and shows it, and closes the view if
 * the read fails or the device is disconnected. saveMonitorInfo reads the device setting again,
 * overwrites four fields with the requested values and writes it back. monitorInfo changes only
 * after a successful write, so showData after a failure shows the last confirmed settings.
 * onViewAttached must run first, since every method uses deviceModel.
 */
package com.mibetro.sport.home.devices.ble.heart;

import app.device.manager.DeviceManager;
import app.proto.messages.Ping;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.xiaomi.common.util.ToastUtil;

public class HeartRateDetectionPresenter
        extends RxPresenter<MvpView> {

    /**
     * The last setting confirmed by the device; the fragment clones it for each change.
     */
    public HeartMonitorInfo monitorInfo = new HeartMonitorInfo();

    private WearDeviceModel deviceModel;

    @Override
    protected void onViewAttached() {
        // Taken once on attach and cast to WearDeviceModel, which every later call relies on.
        deviceModel = (WearDeviceModel) DeviceManager.getInstance().getCurrentDevice();
    }

    public void loadMonitorInfo() {
        final boolean disconnected = finishIfDisconnected();
        if (disconnected) {
            return;
        }
        getView().showLoadingDialog(false, R.string.common_waiting);
        deviceModel.queryHeartRateConfig(new Callback<Ping>() {
            @Override
            public void onSuccess(Ping data) {
                // The view may have gone while the query was pending.
                if (isViewInvalid())
                    return;
                // The device may have disconnected during the query; the view is then closed.
                final boolean disconnected = finishIfDisconnected();
                if (disconnected) {
                    return;
                }
                getView().dismissLoading();
                monitorInfo.frequency = data.frequency;
                monitorInfo.mode = data.mode;
                monitorInfo.warning = data.warning;
                monitorInfo.warningValue = data.warningValue;
                if (!isViewInvalid())
                    getView().showData(monitorInfo);
            }

            @Override
            public void onError(int errorCode) {
                if (isViewInvalid())
                    return;
                final boolean disconnected = finishIfDisconnected();
                if (disconnected) {
                    return;
                }
                getView().dismissLoading();
                ToastUtil.showToastResource(R.string.detection_rate_monitor_read_failure);
                // Without readable settings the screen closes.
                getView().finishView();
            }
        });
    }

    public void saveMonitorInfo(HeartMonitorInfo monitorInfo) {
        // Not paired: the view is redrawn with the confirmed settings, undoing labels the fragment
        // already changed.
        if (!deviceModel.isPaired()) {
            ToastUtil.showToastResource(R.string.device_status_not_connected);
            if (!isViewInvalid())
                getView().showData(this.monitorInfo);
            return;
        }

        getView().showLoadingDialog(false, R.string.common_waiting);
        // The other fields of the watch's setting go back as it reports them.
        deviceModel.queryHeartRateConfig(new Callback<Ping>() {
            @Override
            public void onSuccess(Ping data) {
                data.mode = monitorInfo.mode;
                data.frequency = monitorInfo.frequency;
                data.warning = monitorInfo.warning;
                data.warningValue = monitorInfo.warningValue;
                deviceModel.writeHeartRateConfig(data, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean saved) {
                        // The requested settings become the confirmed ones only once the device
                        // accepts the write.
                        HeartRateDetectionPresenter.this.monitorInfo = monitorInfo;
                        onSaved();
                    }

                    @Override
                    public void onError(int errorCode) {
                        onSaveFailed();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // A failed read before the write is handled like a failed write.
                onSaveFailed();
            }
        });
    }

    private void onSaved() {
        if (!isViewInvalid()) {
            getView().dismissLoading();
            getView().showData(monitorInfo);
        }
    }

    /** A failed save shows the settings as they were. */
    private void onSaveFailed() {
        if (!isViewInvalid()) {
            getView().dismissLoading();
            ToastUtil.showToastResource(R.string.common_set_error);
            getView().showData(monitorInfo);
        }
    }

    // Returns true (and closes the view) when the device is not connected.
    private boolean finishIfDisconnected() {
        if (!deviceModel.isPaired()) {
            ToastUtil.showToastResource(R.string.device_status_not_connected);
            getView().finishView();
            return true;
        } else {
            return false;
        }
    }
}
