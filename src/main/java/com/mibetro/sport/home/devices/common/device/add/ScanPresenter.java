/*
 * Runs the Bluetooth search for a ScanView. startScan searches directly unless the helper reports
 * that Bluetooth needs attention; startScanWithPermission first opens Bluetooth through
 * DeviceManager and searches on a true result. A search turns the ScanProductInfo into
 * (deviceType, deviceModel) codes and hands them to BluetoothBridge on a single-thread executor,
 * which lives between view attach and detach. Scan callbacks reach the view only while it is
 * valid.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.util.Pair;

import app.device.manager.DeviceManager;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.bluetooth.bridge.BluetoothBridge;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanPresenter extends BasePresenter<ScanView> implements ScanCallback {
    /**
     * Holds the latest Bluetooth-opening request, which is disposed before a new one starts and in
     * stopScan.
     */
    private Disposable mDisposable;
    /**
     * Exists only between onViewAttached and onViewDetached; searches run on its single thread,
     * not on the caller's.
     */
    private ExecutorService mExecutor;

    private void onScanCancelled() {
        getView().finishView();
    }

    /**
     * A false result starts nothing.
     */
    private void onLocationChecked(ScanProductInfo productInfo, Boolean locationOk) throws Exception {
        if (locationOk) {
            startSearch(productInfo);
        }
    }

    /**
     * The toast shows even if the view is gone; only finishing the view needs a valid view.
     */
    private void onError(Throwable t) throws Exception {
        ToastUtil.showToastResource(R.string.common_hint_bluetooth_open_failure);
        if (!isViewInvalid()) {
            getView().finishView();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (isViewInvalid()) {
            return;
        }
        // The progress value is passed on as the stop code, so any progress callback leads the
        // fragment to its result list.
        getView().onScanStopped(progress);
    }

    private void startSearch(ScanProductInfo productInfo) {
        if (productInfo != null) {
            AppLogger.log("|DEVICE|start search,mode special");
            searchWithProduct(productInfo);
        } else {
            AppLogger.log("|DEVICE|cancel search,no product");
            if (!isViewInvalid()) {
                getView().finishView();
            }
        }
    }

    private void searchWithProduct(ScanProductInfo productInfo) {
        // A product with scanning disabled starts no search here and causes no view callback.
        if (!productInfo.scanEnabled) {
            return;
        }

        // One code is made per model, each sharing the product's deviceType: deviceType 5 with
        // deviceModels {1, 2} gives (5, 1) and (5, 2).
        final List<Pair<Integer, Integer>> deviceCodes = new ArrayList<>();
        for (int deviceModel : productInfo.deviceModels) {
            deviceCodes.add(new Pair<>(productInfo.deviceType, deviceModel));
        }
        // The list is built on the calling thread and afterwards only read on the executor thread.
        mExecutor.execute(() -> startSearchDevices(deviceCodes));
    }

    private void startSearchDevices(List<Pair<Integer, Integer>> searchCodes) {
        BluetoothBridge.getInstance().scanByServiceData(searchCodes, this);
    }

    @Override
    protected void onViewAttached() {
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    protected void onViewDetached() {
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
    }

    public void startScan(ScanProductInfo product) {
        // A true return stops here; the fragment resumes through startScanWithPermission when the
        // Bluetooth result comes back.
        if (PermissionHelper.getInstance().checkBluetoothEnabled(getView().getHostActivity())) {
            return;
        }
        startSearch(product);
    }

    public void startScanWithPermission(ScanProductInfo productInfo) {
        AppUtils.disposeQuietly(mDisposable);
        mDisposable = DeviceManager.checkAndOpenBluetooth(
                getView().getHostActivity(), this::onScanCancelled)
                .subscribe(
                        aBoolean -> onLocationChecked(productInfo, aBoolean),
                        throwable -> onError(throwable)
                );
    }

    public void stopScan() {
        AppUtils.disposeQuietly(mDisposable);
        // Both steps are needed: disposing cancels a search still waiting on Bluetooth, and
        // stopScan halts one already running.
        BluetoothBridge.getInstance().stopScan();
    }

    @Override
    public void onDeviceFound(BleDevice d) {
        if (isViewInvalid()) {
            return;
        }
        getView().onDeviceFound(d);
    }

    @Override
    public void onStop() {
        if (isViewInvalid()) {
            return;
        }
        // The end of a scan shows whatever devices were collected.
        getView().showResultList();
    }
}
