/*
 * Scans a QR code with the camera, reads a MAC address and a channel number from a JSON value
 * carried in the code's URL, then runs a BLE scan filtered by values derived from that channel. On
 * a found device whose product is visible and whose address matches, it opens the bind page.
 * Camera and coarse-location permissions are requested in initView and checked again on resume and
 * in the result callbacks, and Bluetooth and location checks run before any search. resetScan is
 * the common return point: it stops BLE scanning, clears the scanned MAC and restarts QR spotting.
 * Codes that don't parse, and searches that end without a match, show a dialog offering a manual
 * Bluetooth search or a retry.
 */
package com.mibetro.sport.home.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.NavigationHelper;
import app.util.PermissionHelper;
import app.bluetooth.bridge.BluetoothBridge;
import app.bridge.AppConfigBridge;
import app.device.product.ProductMapper;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.ui.BaseScanCodeFragment;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.bind.BindDeviceFragment;
import com.mibetro.sport.home.devices.common.device.add.AddDeviceFragment;
import com.mibetro.sport.home.devices.common.device.add.ScanDeviceBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ScanAddDeviceFragment extends BaseScanCodeFragment {
    @BindView(R.id.iv_torch)
    ImageView ivTorch;
    private boolean torchOn = false;
    /**
     * Checked together: if either one is missing, scanning is not restarted, and for request code
     * 1001 the activity closes.
     */
    private final String[] requiredPermissions = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CAMERA};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_qrcode;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        scanTitleBar.setOnBackClickListener(this::finishActivitySafely);
        zXingView.getScanBoxView().setTipText(getString(R.string.device_search_scan_desc));
        // Asks only when at least one permission is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (PermissionHelper.getInstance().hasMissingPermissions(requiredPermissions)) {
            PermissionHelper.getInstance().requestPermissions(this, requiredPermissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001, permissions that are still missing finish the activity, otherwise
        // QR spotting restarts.
        if (requestCode == 1001) {
            if (PermissionHelper.getInstance().hasMissingPermissions(requiredPermissions)) {
                activity.finish();
            } else {
                resetScan();
            }
        } else {
            // Other request codes go to the location handler first, then to the Bluetooth handler,
            // each given finishActivitySafely as a callback. Whichever returns true triggers
            // another pass through ensureLocationPermission, so the search continues once both
            // checks pass.
            if (PermissionHelper.getInstance().handleLocationResult(getHostActivity(), requestCode, resultCode, () -> ScanAddDeviceFragment.this.finishActivitySafely())) {
                ensureLocationPermission();
            } else if (PermissionHelper.getInstance().handleBluetoothResult(getContext(), requestCode, resultCode, () -> ScanAddDeviceFragment.this.finishActivitySafely())) {
                ensureLocationPermission();
            }
        }
    }

    @OnClick({R.id.tv_ble_search, R.id.iv_torch})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the manual Bluetooth search page without a title bar.
            case R.id.tv_ble_search://蓝牙搜索
                FragmentParams.Builder builder = new FragmentParams.Builder();
                builder.setFragmentClass(AddDeviceFragment.class);
                builder.setNeedTitleBar(false);
                FragmentParams params = builder.build();
                NavigationHelper.getInstance().startFragment(getHostActivity(), params);
                break;
            case R.id.iv_torch:
                //手电筒
                toggleTorch();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When any permission is denied, handling passes to PermissionHelper and scanning is not
        // restarted.
        if (!PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults, true);
            return;
        }
        resetScan();
        if (null != zXingView) {
            // Calls surfaceCreated by hand, with a null holder, to restart the camera preview now
            // that permission is granted.
            zXingView.getCameraPreview().surfaceCreated(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts spotting on each resume, but only when every required permission is granted.
        if (!PermissionHelper.getInstance().hasMissingPermissions(requiredPermissions)) {
            resetScan();
        }
    }

    /**
     * MAC from the last valid QR code. resetScan clears it, and after that no device can match,
     * because String.equals(null) is false.
     */
    private String scanMac;
    /**
     * Channel number from the same QR code; startBleSearch derives the scan filter from it.
     */
    private int channel;

    @Override
    public void onScanQRCodeSuccess(String result) {
        super.onScanQRCodeSuccess(result);
        Logger.warn("ScanAddDeviceFragment", "SCAN_RESULT == " + result);
        try {
            // Only codes starting with one of the two accepted URL prefixes are parsed. Any other
            // text, a null result or a parse error falls through to the not-recognized dialog.
            if (null != result && (result.startsWith("https://www.device-qr.example") || result.startsWith("https://www.device-link.example"))) {
                Uri uri = Uri.parse(result);
                String d = uri.getQueryParameter("d");
                // The query parameter d holds JSON that is mapped onto ScanBleResult. Gson throws
                // on malformed JSON, which the catch below handles, and returns null for a null
                // value.
                ScanBleResult scanBleResult = new Gson().fromJson(d, ScanBleResult.class);
                if (null != scanBleResult && scanBleResult.isValid()) {
                    scanMac = scanBleResult.c.mac;
                    channel = scanBleResult.ch;
                    // A valid payload skips the dialog and continues with the Bluetooth and
                    // location checks.
                    ensureLocationPermission();
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error("ScanAddDeviceFragment", e);
        }
        showQrNotRecognizedDialog();
    }

    /**
     * A true result from checkBluetoothEnabled ends the method here; onActivityResult calls it
     * again after that result comes back. The search starts only when ensureLocationEnabled
     * returns false.
     */
    private void ensureLocationPermission() {
        if (PermissionHelper.getInstance().checkBluetoothEnabled(getHostActivity())) {
            return;
        }
        if (!PermissionHelper.getInstance().ensureLocationEnabled(getHostActivity(), () -> ScanAddDeviceFragment.this.finishActivitySafely())) {
            startBleSearch();
        }
    }

    private void openAddDevice(DialogInterface dialog, int which) {
        if (getHostActivity() != null) {
            FragmentParams.Builder builder = new FragmentParams.Builder();
            builder.setFragmentClass(AddDeviceFragment.class);
            builder.setNeedTitleBar(false);
            FragmentParams params = builder.build();
            NavigationHelper.getInstance().startFragment(getHostActivity(), params);
        }
    }

    /**
     * Negative button of the not-found dialog: restarts QR spotting before the dialog closes.
     */
    private void onCancelDialog(DialogInterface dialog, int which) {
        resetScan();
        dialog.dismiss();
    }

    private void openAddDeviceFromQr(DialogInterface dialog, int which) {
        if (getHostActivity() != null) {
            FragmentParams.Builder builder = new FragmentParams.Builder();
            builder.setFragmentClass(AddDeviceFragment.class);
            builder.setNeedTitleBar(false);
            FragmentParams params = builder.build();
            NavigationHelper.getInstance().startFragment(getHostActivity(), params);
        }
    }

    private void onCancelQrDialog(DialogInterface dialog, int which) {
        resetScan();
        dialog.dismiss();
    }

    /**
     * Cancelling the loading dialog of a running BLE search restarts QR spotting, which also stops
     * the scan.
     */
    private void onDialogCancel(DialogInterface dialog) {
        resetScan();
    }

    /**
     * The loading dialog closes and the BLE scan stops before scanMac is cleared, so a result that
     * arrives late cannot match. The null check covers calls made before the view is bound.
     */
    private void resetScan() {
        dismissLoading();
        BluetoothBridge.getInstance().stopScan();
        scanMac = null;
        if (null != zXingView) {
            zXingView.startSpotAndShowRect();
        }
    }

    /**
     * torchOn tracks the flashlight state in this class, and the icon's activated state mirrors
     * it.
     */
    private void toggleTorch() {
        if (!torchOn) {
            zXingView.openFlashlight();
            torchOn = true;
        } else {
            zXingView.closeFlashlight();
            torchOn = false;
        }
        ivTorch.setActivated(torchOn);
    }

    private void startBleSearch() {
        showDefaultLoading();
        progressDialog.setOnCancelListener(this::onDialogCancel);
        List<Pair<Integer, Integer>> args = new ArrayList<>();
        // Builds the scan filter from the channel by integer division. For example, channel
        // 12345678 gives the pair (12, 12345).
        args.add(new Pair<>(channel / 1000000, channel / 1000));
        BluetoothBridge.getInstance().scanByServiceData(args, bleSearchCallback);
    }

    /**
     * Receives BLE scan events for startBleSearch. onProgress and onStop both show the not-found
     * dialog, and onDeviceFound opens the bind page on a match.
     */
    private final ScanCallback bleSearchCallback = new ScanCallback() {
        @Override
        public void onProgress(int progress) {
            Logger.failure("ScanAddDeviceFragment", "searchBleByMac onFailed");
            showDeviceNotFoundDialog();
        }

        @Override
        public void onDeviceFound(BleDevice device) {
            // Skips devices that have no MAC, or whose rssi or deviceType is zero, because those
            // two values form the product lookup key below.
            if (null == device || device.rssi == 0 || device.deviceType == 0 || null == device.getMacAddress()) {
                if (device != null) {
                    Logger.info("SEARCH BLE NullName:" + device.getDisplayName() + " deviceType:" + device.rssi + " deviceModel:" + device.deviceType + " address:" + device.getMacAddress());
                }
                return;
            }
            // The product is looked up by the pair (rssi, deviceType); unknown or hidden products
            // are ignored.
            ProductModel.Product productModel = AppConfigBridge.getInstance().getProductByPair(new Pair<>(device.rssi, device.deviceType));
            if (null == productModel || !AppConfigBridge.getInstance().isProductVisible(productModel)) {
                return;
            }
            boolean isMatchAddress = false;
            // Products flagged supportRandomMac are matched on the MAC carried in the advertising
            // packet, and all others on the device's own address. Both compare against scanMac.
            if (productModel.supportRandomMac) {
                if (null != device.advPacket && null != device.advPacket.mac && device.advPacket.mac.equals(scanMac)) {
                    isMatchAddress = true;
                }
            } else {
                isMatchAddress = device.getMacAddress().equals(scanMac);
            }
            if (isMatchAddress) {
                // On a match, the loading dialog closes and scanning stops before this page is
                // replaced by BindDeviceFragment. That page receives the device and its product
                // info under key_param1.
                dismissLoading();
                BluetoothBridge.getInstance().stopScan();
                ScanDeviceBean scanDeviceBean = new ScanDeviceBean();
                scanDeviceBean.setDevice(device);
                scanDeviceBean.setProductInfo(ProductMapper.toScanProductInfo(productModel));
                Bundle args = new Bundle();
                args.putParcelable("key_param1", scanDeviceBean);
                replacePage(BindDeviceFragment.class, args);
            }
        }

        @Override
        public void onStop() {
            Logger.warn("ScanAddDeviceFragment", "searchBleByMac onStop");
            showDeviceNotFoundDialog();
        }
    };

    public void showDeviceNotFoundDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        // Not cancelable, so the user must choose either the manual search or cancel; cancel
        // restarts QR spotting.
        builder.setCancelable(false);
        builder.setMessage(R.string.device_search_device_not_found);
        builder.setPositiveButton(R.string.device_search_ble_search,
                (dialog, which) -> openAddDevice(dialog, which));
        builder.setNegativeButton(R.string.common_cancel,
                (dialog, which) -> onCancelDialog(dialog, which));
        builder.create().show();
    }

    public void showQrNotRecognizedDialog() {
        // Same choices as the not-found dialog, shown when the scanned code could not be used.
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(R.string.device_search_qrcode_not_recognize);
        builder.setPositiveButton(R.string.device_search_ble_search,
                (dialog, which) -> openAddDeviceFromQr(dialog, which));
        builder.setNegativeButton(R.string.common_cancel,
                (dialog, which) -> onCancelQrDialog(dialog, which));
        builder.create().show();
    }

    @Keep
    private static class ScanBleResult {
        // Field names match the JSON keys of the scanned payload.
        public int a;
        public BleMacInfo c;
        public int ch;

        @Keep
        public static class BleMacInfo {
            public String mac;
        }

        /**
         * Valid only with nonzero a and ch and a non-empty mac. Zero is also the value Gson leaves
         * when an int key is absent.
         */
        public boolean isValid() {
            return a != 0 && ch != 0
                    && null != c && !TextUtils.isEmpty(c.mac);
        }
    }
}
