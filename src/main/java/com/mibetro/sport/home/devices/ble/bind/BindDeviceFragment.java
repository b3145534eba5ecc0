/*
 * Runs the Bluetooth LE binding flow for one scanned device and shows its progress. onAttach reads
 * a ScanDeviceBean from the arguments, settles the device address, resolves the product
 * configuration and builds a BleDeviceBinder, finishing early on any missing piece. initView fills
 * the views and shows a privacy dialog; agreeing uploads a confirmation and starts a Bluetooth
 * availability check, and a positive result calls startBind, which hands bindCallback to the
 * binder. The callback's events change the status texts, the image and the bottom buttons through
 * setBottomState, which records bindState. That state then decides what a back press and the
 * primary button do, and onDestroyView tears down the check and the binder and refreshes the cache
 * unless binding succeeded.
 */
package com.mibetro.sport.home.devices.ble.bind;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.bluetooth.binder.BleDeviceBinder;
import app.tracking.DisplayMode;
import app.tracking.TrackerHelper;
import app.lib.core.common.util.html.HtmlUtils;
import app.util.GlideHelper;
import app.util.ClickBinder;
import app.fitness.api.MaiApiRequests;
import app.bluetooth.bridge.BluetoothBridge;
import app.bluetooth.bridge.BluetoothUtils;
import app.bridge.AppConfigBridge;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback;
import com.mibetro.sport.core.bluetooth.ble.callback2.AsyncCallback;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.avs.AvsAuthFragment;
import com.mibetro.sport.home.devices.common.device.add.ScanDeviceBean;
import com.mibetro.sport.home.devices.common.device.add.ScanProductInfo;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class BindDeviceFragment extends BaseFragment {

    @BindView(R.id.bind_device_toolbar)
    TitleBar toolbar;
    @BindView(R.id.bind_navigate_imgv)
    ImageView deviceImagView;
    @BindView(R.id.device_screen)
    ImageView deviceScreenView;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.status_desc_tv)
    TextView statusDescTv;
    @BindView(R.id.bottom_container)
    View bottomContainer;
    @BindView(R.id.primary_bottom_btn)
    TextView primaryBottomBtn;
    @BindView(R.id.abort)
    View abortBtn;

    // Connect fail
    @BindView(R.id.connect_fail_box)
    View connectFailBox;
    @BindView(R.id.connect_fail_info_3)
    TextView connectFailInfo3;
    @BindView(R.id.connect_fail_info_4)
    TextView connectFailInfo4;

    @BindView(R.id.have_bond_box)
    View haveBondBox;

    private BleDeviceBinder bindManager;

    private ScanProductInfo productInfo;
    private BleDevice bleDevice;
    private String deviceName;
    private String deviceId;

    private ProductModel.Product productModel;

    /**
     * Starts as in-process, so a back press before any result asks for exit confirmation; after
     * that only setBottomState changes it.
     */
    private int bindState = BIND_STATE_INPROCESS;
    private static final int BIND_STATE_INPROCESS = 3;
    private static final int BIND_STATE_FAIL = 2;
    private static final int BIND_STATE_SUCCESS = 1;
    private static final int BIND_STATE_VERIFY = 10;

    private CommonDialog exitDialog;
    private CommonDialog switchDialog;

    /**
     * The binder gets this weak reference, while the bindCallback field keeps the callback
     * strongly reachable for as long as the fragment exists.
     */
    private WeakReference<ExtendedCallback> callbackRef;
    /**
     * Holds the current Bluetooth availability subscription; disposeBluetoothCheck clears it
     * before each new check and when the view is destroyed.
     */
    private Disposable disposable;

    @Override
    protected View getTitleBarView() {
        return toolbar;
    }

    /**
     * Empty hook, called right before startBind once Bluetooth is reported available.
     */
    public void onBluetoothReady() {
    }

    /**
     * Each bind stage passes a different productInfo field here (subtitle while pairing, typeName
     * on connect failure, guideUrl on success), so the screen image follows the stage.
     */
    public void showDeviceImage(String imageUrl) {
        GlideHelper.loadBitmap(deviceScreenView, imageUrl).into(deviceScreenView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_device;
    }

    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(true);
        // productModel is set only when onAttach finds a product; without it the fragment is
        // already finishing, and initViews would dereference it.
        if (productModel == null) {
            return;
        }
        initViews();
        showPrivacyDialog();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFirstVisible() {
    }

    /**
     * Always reports the press as handled: success goes to the main activity with the
     * switch-device action, in-process asks for confirmation, and fail or verify finish the host
     * activity.
     */
    @Override
    public boolean isBackPressedHandled() {
        if (bindState == BIND_STATE_SUCCESS) {
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
            return true;
        } else if (bindState == BIND_STATE_INPROCESS) {
            // The exit dialog is built once and reused; the isShowing check keeps repeated back
            // presses from stacking copies.
            if (exitDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder.setTitleText(null);
                builder.setMessage(getString(R.string.device_bind_exit_alert, productInfo.title));
                builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onExitConfirm(dialog, which));
                builder.setNegativeButton(R.string.common_cancel, null);
                exitDialog = builder.create();
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
            return true;
        } else {
            getHostActivity().finish();
            return true;
        }
    }

    @Override
    protected void handleBackOrFinish() {
        super.handleBackOrFinish();
        // Runs the same state-based back handling after the base class's own handling.
        isBackPressedHandled();
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        getHostActivity().finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle);
        // The bean's class comes from the app, so the app class loader must be set before
        // getParcelable can rebuild it.
        bundle.setClassLoader(getClass().getClassLoader());
        ScanDeviceBean deviceBean = bundle.getParcelable("key_param1");
        bleDevice = deviceBean.getDevice();
        productInfo = deviceBean.getProductInfo();
        deviceName = bleDevice.getDisplayName();
        deviceId = bleDevice.getMacAddress();

        // Products that need location must have a MAC in the advertising packet; without it the
        // bind cannot address the device, so the fragment shows an error and finishes.
        if (productInfo != null && productInfo.needsLocation) {
            if (bleDevice.advPacket == null || TextUtils.isEmpty(bleDevice.advPacket.mac)) {
                showToast(R.string.common_hint_ble_error);
                finishView();
                return;
            }
            // 从广播包中重新获取设备地址
            deviceId = bleDevice.advPacket.mac;
            BluetoothUtils.removeBond(bleDevice.getBluetoothDevice());
        }
        // Any of the three missing ends the flow; deviceId here may already be the advertised MAC
        // rather than the device's own address.
        if (productInfo == null || deviceName == null || deviceId == null) {
            showToast(R.string.common_hint_ble_error);
            finishView();
            return;
        }

        // The product lookup key is the pair (rssi, deviceType); showPrivacyDialog and initViews
        // match DeviceConfig type and model against the same two fields.
        Pair<Integer, Integer> pair = new Pair<>(bleDevice.rssi, bleDevice.deviceType);
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(pair);
        // 产品配置未找到.
        if (product == null) {
            showToast(R.string.common_hint_not_support);
            finishView();
            return;
        } else {
            productModel = product;
        }
        // The binder is given the settled deviceId, so for location products it targets the
        // advertised MAC; setRandomMac then gets the display name.
        bindManager = new BleDeviceBinder(bleDevice, deviceId, product.privateUUID, product.defaultServiceVersion);
        if (productInfo.needsLocation) {
            bindManager.setRandomMac(bleDevice.getDisplayName());
        }
    }

    /**
     * Shared handler for binder events: progress events only change texts and the image, while
     * failure and success events also record a tracking mode and move bindState through
     * setBottomState.
     */
    private final ExtendedCallback bindCallback = new ExtendedCallback() {
        @Override
        public void onPairing() {
            // Each UI callback returns early when isInvalid() is true, so no views are touched in
            // that case.
            if (isInvalid()) return;
            showDeviceImage(productInfo.subtitle);
            statusTv.setText(R.string.device_bind_pairing);
            statusDescTv.setText(getString(R.string.device_bind_pair_info, productModel.deviceModelName));
        }

        @Override
        public void onConnectFailed(int what) {
            // Tracking runs before the isInvalid() check, so failures are recorded even when the UI
            // is not updated.
            TrackerHelper.setDisplayMode(new DisplayMode("bind", "bind_fail_" + (productInfo != null ? productInfo.description : "null")));
            if (isInvalid()) return;
            setBottomState(BIND_STATE_FAIL);
            showDeviceImage(productInfo.typeName);
            statusTv.setText(R.string.device_bind_pair_fail);
            statusDescTv.setText(getString(R.string.device_bind_connect_fail_info, deviceName));
            connectFailBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindFailed(int what) {
            TrackerHelper.setDisplayMode(new DisplayMode("bind", "bind_fail_" + (productInfo != null ? productInfo.description : "null")));
            if (isInvalid()) return;
            // Codes other than 6, 2 and 3 change nothing here, so bindState stays as it was and
            // the bottom buttons stay hidden.
            if (what == 6) {
                // already bound
                setBottomState(BIND_STATE_VERIFY);
                // In the verify state the status texts are hidden in favour of haveBondBox, and
                // the primary button later just closes the view.
                deviceScreenView.setImageDrawable(null);
                statusTv.setVisibility(View.GONE);
                statusDescTv.setVisibility(View.GONE);
                haveBondBox.setVisibility(View.VISIBLE);
            } else if (what == 2) {
                // pairing timed out
                setBottomState(BIND_STATE_FAIL);
                showDeviceImage(productInfo.videoUrl);
                statusTv.setText(R.string.device_bind_pair_fail);
                statusDescTv.setText(R.string.device_bind_pair_timeout_info);
            } else if (what == 3) {
                // pairing rejected
                setBottomState(BIND_STATE_FAIL);
                showDeviceImage(productInfo.modelName);
                statusTv.setText(R.string.device_bind_pair_fail);
                statusDescTv.setText(R.string.device_bind_pair_refect_info);
            }
        }

        @Override
        public void onBindSuccess() {
            TrackerHelper.setDisplayMode(new DisplayMode("bind", "bind_success_" + (productInfo != null ? productInfo.description : "null")));
            if (isInvalid()) return;
            setBottomState(BIND_STATE_SUCCESS);
            showDeviceImage(productInfo.guideUrl);
            statusTv.setText(R.string.device_bind_success);
            statusDescTv.setText(getString(R.string.device_bind_success_info, deviceName));
            // The new device is looked up by the settled deviceId; only when both it and a current
            // device exist and differ is a non-cancelable dialog offered whose button switches to
            // the new one.
            DeviceModel2 newDevice = DeviceManager.getInstance().getDeviceByKey(deviceId);
            DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (newDevice != null && currentDevice != null && !currentDevice.equals(newDevice)) {
                // Dismissing an earlier switch dialog keeps a repeated success event from leaving
                // two dialogs on screen.
                if (switchDialog != null && switchDialog.isShowing()) {
                    switchDialog.dismiss();
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                builder.setTitle(R.string.switch_device_title);
                builder.setMessage(getString(R.string.switch_device_message, currentDevice.getName()));
                builder.setNeutralButton(R.string.common_known, (dialog, which) -> {
                    // 自动切换设备
                    DeviceManager.getInstance().switchDevice(false, newDevice);
                });
                builder.setCancelable(false);
                switchDialog = builder.create();
                switchDialog.show();
            }
        }

        @Override
        public void onError(int what) {
            TrackerHelper.setDisplayMode(new DisplayMode("bind", "bind_fail_" + (productInfo != null ? productInfo.description : "null")));
            if (isInvalid()) return;
            setBottomState(BIND_STATE_FAIL);
            showDeviceImage(productInfo.typeName);
            statusTv.setText(R.string.device_bind_pair_fail);
            statusDescTv.setText(getString(R.string.device_bind_connect_fail_info, deviceName));
            connectFailBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBinding() {
            if (isInvalid()) return;
            showDeviceImage(productInfo.iconUrl);
            statusTv.setText(R.string.device_bind_pairing);
            statusDescTv.setText(getString(R.string.device_bind_binding_info, deviceName));
        }
    };

    private void startBind() {
        // The start event is recorded on every attempt, retries included.
        TrackerHelper.setDisplayMode(new DisplayMode("bind", "bind_start_" + (productInfo != null ? productInfo.description : "null")));
        // The weak reference is made on the first bind, or again if it has been cleared, and
        // reused on retries.
        if (callbackRef == null || callbackRef.get() == null) {
            callbackRef = new WeakReference<>(bindCallback);
        }
        bindManager.bind(callbackRef);
    }

    /**
     * Uses the protocol and policy URLs of the first DeviceConfig whose type and model equal the
     * device's rssi and deviceType; with no match both stay empty strings. The dialog cannot be
     * cancelled, so the user must either agree or leave.
     */
    private void showPrivacyDialog() {
        String protocolUrl = "";
        String policyUrl = "";
        List<AppConfig.DeviceConfig> deviceConfigs = AppConfigBridge.getInstance().getAppConfig().deviceConfigs;
        for (AppConfig.DeviceConfig config : deviceConfigs) {
            if (config.type == bleDevice.rssi && config.model == bleDevice.deviceType) {
                protocolUrl = config.protocol;
                policyUrl = config.policy;
                break;
            }
        }
        String privacy = getString(R.string.privacy_protocol_and_policy, protocolUrl, policyUrl);
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(R.string.common_law_info);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> onPrivacyCancel(dialog, which));
        builder.setPositiveButton(R.string.common_agree_and_continue, (dialog, which) -> onPrivacyAgree(dialog, which));
        CommonDialog dialog = builder.create();
        dialog.setContent(HtmlUtils.fromHtml(privacy), true);
        dialog.show();
    }

    private void onPrivacyCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining the privacy terms ends the whole activity, not just this fragment.
        finishActivitySafely();
    }

    private void onPrivacyAgree(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Agreeing is the only path from the first screen into the Bluetooth check and bind.
        unbindDevice();
    }

    /**
     * Safe to call repeatedly: a null or already disposed subscription is skipped, and the field
     * is always reset to null.
     */
    private void disposeBluetoothCheck(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * A bind outcome makes the pending exit question moot, so an open exit dialog is dismissed
     * first. The state goes both to bindState and to the button tag read by onPrimaryButtonClick.
     * For example FAIL shows Retry with the abort button, SUCCESS and VERIFY show a completion
     * label without abort, and INPROCESS hides the whole bottom bar.
     */
    private void setBottomState(int state) {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        bindState = state;
        primaryBottomBtn.setTag(state);
        switch (state) {
            case BIND_STATE_FAIL:
                bottomContainer.setVisibility(View.VISIBLE);
                primaryBottomBtn.setVisibility(View.VISIBLE);
                abortBtn.setVisibility(View.VISIBLE);
                primaryBottomBtn.setText(R.string.common_retry);
                break;
            case BIND_STATE_SUCCESS:
                bottomContainer.setVisibility(View.VISIBLE);
                primaryBottomBtn.setVisibility(View.VISIBLE);
                abortBtn.setVisibility(View.GONE);
                primaryBottomBtn.setText(R.string.device_bind_complete);
                break;
            case BIND_STATE_INPROCESS:
                bottomContainer.setVisibility(View.GONE);
                break;
            case BIND_STATE_VERIFY:
                bottomContainer.setVisibility(View.VISIBLE);
                primaryBottomBtn.setVisibility(View.VISIBLE);
                abortBtn.setVisibility(View.GONE);
                primaryBottomBtn.setText(R.string.common_complete);
                break;
        }
    }

    private void onPrimaryClick(Object o) throws Exception {
        onPrimaryButtonClick();
    }

    private void onAbortClick(Object o) throws Exception {
        finishView();
    }

    /**
     * On true the bar hides and the bind starts; on false only a toast appears and bindState is
     * left unchanged, so after a failure the Retry button stays usable.
     */
    private void onBluetoothOpened(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            setBottomState(BIND_STATE_INPROCESS);
            onBluetoothReady();
            startBind();
        } else {
            showToast(R.string.common_hint_bluetooth_open_failure);
        }
    }

    private void onBluetoothError(Throwable throwable) throws Exception {
        showToast(R.string.common_hint_bluetooth_open_failure);
    }

    private void onPrimaryButtonClick() {
        // The tag is the Integer stored by setBottomState; for example 2 becomes "2" and parses
        // back to BIND_STATE_FAIL. A tag of 3 (in process) matches no case and does nothing.
        switch (Integer.parseInt(primaryBottomBtn.getTag().toString())) {
            case BIND_STATE_FAIL:
                // Retry first restores the pairing look and hides the failure help; bindState
                // stays FAIL until onBluetoothOpened moves it to in-process.
                GlideHelper.loadScanProductImage(deviceImagView, productInfo, 2);
                showDeviceImage(productInfo.subtitle);
                statusTv.setText(R.string.device_bind_pairing);
                statusDescTv.setText(getString(R.string.device_bind_pair_info, productModel.deviceModelName));
                bottomContainer.setVisibility(View.GONE);
                connectFailBox.setVisibility(View.GONE);
                checkBluetoothAndBind();
                break;
            case BIND_STATE_SUCCESS:
                // The voice-service authorization page opens only when the product lists
                // "alexa_voice_service", the config allows it for this rssi and deviceType pair,
                // the API level is at least M, and the binder reports a non-empty device id;
                // otherwise the main activity opens with the switch-device action.
                if (productModel != null && productModel.features != null && productModel.features.contains("alexa_voice_service")
                        && AppConfigBridge.getInstance().isAlexaSupported(bleDevice.rssi, bleDevice.deviceType)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !TextUtils.isEmpty(bindManager.getDeviceId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_param1", bindManager.getDeviceId());
                    bundle.putBoolean("key_param2", true);
                    openPage(AvsAuthFragment.class, bundle);
                } else {
                    MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
                }
                break;
            case BIND_STATE_VERIFY:
                finishView();
                break;
        }
    }

    private void unbindDevice() {
        // Both the result and any error of the upload are ignored, and the Bluetooth check starts
        // at once without waiting for the upload.
        MaiApiRequests.uploadPrivacyConfirm(deviceId, bleDevice.deviceType).subscribe(result -> {
        }, e -> {
        });
        checkBluetoothAndBind();
    }

    private void initViews() {
        statusTv.setVisibility(View.VISIBLE);
        statusDescTv.setVisibility(View.VISIBLE);
        // The failure help is filled in here, while still hidden, so the failure callbacks only
        // need to make connectFailBox visible.
        GlideHelper.loadScanProductImage(deviceImagView, productInfo, 2);
        showDeviceImage(productInfo.subtitle);
        statusTv.setText(R.string.device_bind_pairing);
        statusDescTv.setText(getString(R.string.device_bind_pair_info, productModel.deviceModelName));
        connectFailInfo3.setText(getString(R.string.device_bind_connect_fail_sub_info_3, productModel.deviceModelName));
        String onlineDesc = "";
        // Same type and model matching as in showPrivacyDialog, here picking the help content
        // shown after a failed connection.
        List<AppConfig.DeviceConfig> deviceConfigs = AppConfigBridge.getInstance().getAppConfig().deviceConfigs;
        for (AppConfig.DeviceConfig config : deviceConfigs) {
            if (bleDevice.rssi == config.type && bleDevice.deviceType == config.model) {
                onlineDesc = config.helpContPairDevice;
                break;
            }
        }
        String desc3 = getString(R.string.device_bind_connect_fail_sub_info_4, onlineDesc);
        connectFailInfo4.setText(HtmlUtils.fromHtml(desc3));
        // LinkMovementMethod makes the links in the HTML help text clickable.
        connectFailInfo4.setMovementMethod(LinkMovementMethod.getInstance());

        bottomContainer.setVisibility(View.GONE);
        ClickBinder.bindClick(primaryBottomBtn, o -> onPrimaryClick(o));
        ClickBinder.bindClick(abortBtn, o -> onAbortClick(o));
    }

    private void checkBluetoothAndBind() {
        // Disposing first keeps repeated retries from leaving two subscriptions that could each
        // start a bind.
        disposeBluetoothCheck();
        disposable = DeviceManager.checkBluetoothAvailable().subscribe(aBoolean -> onBluetoothOpened(aBoolean), throwable -> onBluetoothError(throwable));
    }

    /**
     * The check is disposed and the binder released before the cache refresh, and the refresh runs
     * only when a device id exists and binding did not succeed; its result and progress are
     * ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposeBluetoothCheck();
        if (bindManager != null) {
            bindManager.release();
        }
        if (!TextUtils.isEmpty(deviceId) && bindState != BIND_STATE_SUCCESS) {
            BluetoothBridge.getInstance().refreshCache(deviceId, new AsyncCallback<Void>() {
                @Override
                public void onResult(Void result) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }
}
