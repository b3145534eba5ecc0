/*
 * Device home page for one wearable, found by the id passed in argument "key_param1". It shows
 * connection status and battery from device events, and shows or hides feature cards by the
 * device's capabilities and pairing. Clicks open sub-pages or actions, most of which require a
 * paired device. Connecting goes through connectOrSwitchDevice: the current device reconnects
 * directly, while another device needs a confirmation dialog unless no device is current. Event
 * listeners are added in onAttach and removed in onDetach using the same consumer instances.
 */
package com.mibetro.sport.home.devices.ble.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import app.bluetooth.bridge.BluetoothUtils;
import app.bridge.AppConfigBridge;
import app.device.manager.connect.DeviceConnectManager;
import app.device.manager.DeviceManager;
import app.logger.AppLogger;
import app.util.NavigationHelper;
import app.util.PermissionHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.avs.AvsFragment;
import com.mibetro.sport.home.devices.ble.notify.NotifyFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.NotificationTipFragment;
import com.mibetro.sport.home.devices.ble.stock.StockFragment;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceInstallEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.widget.CardStyleSetView;
import com.mibetro.sport.home.widget.WatchFaceManageView;
import com.xiaomi.common.util.ToastUtil;

import log.Logger;

import java.util.List;
import java.util.Objects;

@BusEventType
public class BleDeviceFragment extends BaseMvpFragment implements BleDeviceView {

    @BindView(R.id.device_toolbar)
    TitleBar mDeivceToolbar;
    @BindView(R.id.device_status)
    TextView mDeviceStatus;
    @BindView(R.id.device_battery)
    TextView mDeviceBattery;
    @BindView(R.id.device_connect)
    View mDeviceConnect;
    @BindView(R.id.notification_tip)
    View mNotificationTip;
    @BindView(R.id.notification_tip_message)
    TextView mNotificationTipMessage;
    @BindView(R.id.home_watch_face_view)
    WatchFaceManageView mWatchFaceView;
    @BindView(R.id.home_item_avs_auth)
    CardStyleSetView mAvsAuthView;
    @BindView(R.id.home_item_notification_view)
    CardStyleSetView mNotificationView;
    @BindView(R.id.home_item_monitor_view)
    CardStyleSetView mMonitorView;
    @BindView(R.id.home_item_individualization_view)
    CardStyleSetView mIndividualizationView;
    @BindView(R.id.home_item_stock_view)
    CardStyleSetView mStockView;
    @BindView(R.id.home_item_device_application)
    CardStyleSetView mDeviceApplication;
    @BindView(R.id.home_item_find_phone)
    CardStyleSetView mDeviceFindPhone;
    @BindView(R.id.home_item_device_setting)
    CardStyleSetView mDeviceSetting;
    @BindView(R.id.home_item_set_view)
    CardStyleSetView mSettingView;

    /**
     * Resolved in onAttach from the arguments. It is null when no device has that id, and then
     * initView, onClick and connectOrSwitchDevice do nothing.
     */
    private WearDeviceModel device;
    /**
     * Kept so that a switch dialog still showing can be dismissed before a new one is built.
     */
    private CommonDialog switchDialog;

    /**
     * Held as fields so that removeEventListener in onDetach receives the same instances that
     * onAttach registered.
     */
    private final Consumer<Object> statusConsumer = this::onStatusConsumed;
    private final Consumer<Object> batteryConsumer = this::onBatteryConsumed;

    /**
     * Start of the current one-minute window for find-device taps, and the number of taps counted
     * in that window.
     */
    private long lastFindClickTime;
    private int findClickCount = 0;

    /**
     * Each tap within 60 000 ms of the window start adds one to the count, and a later tap starts
     * a new window with the count at zero. lastFindClickTime starts at 0, so the first tap opens a
     * window. Taps two to six inside that minute raise the count to 5, and the sixth tap shows the
     * limit toast. The request is still sent on every tap, including that one.
     */
    private void findDevice() {
        if (System.currentTimeMillis() - lastFindClickTime < 1000 * 60) {
            findClickCount++;
            if (findClickCount == 5) {
                showToast(R.string.ble_limit_click_find_device);
            }
        } else {
            findClickCount = 0;
            lastFindClickTime = System.currentTimeMillis();
        }
        showToast(R.string.ble_finding_devices);
        showDefaultLoading();
        // The loading indicator is dismissed on both error and success. A false result is reported
        // as a failed request, just like an error.
        device.setCameraMode(new Callback<Boolean>() {
            @Override
            public void onError(int errCode) {
                dismissLoading();
                ToastUtil.showToastResource(R.string.common_hint_request_failed);
            }

            @Override
            public void onSuccess(Boolean obj) {
                dismissLoading();
                if (!obj) {
                    ToastUtil.showToastResource(R.string.common_hint_request_failed);
                }
            }
        });
    }


    /**
     * Hides the tip at once and records the choice for this device id in BleSharePrefConfig.
     */
    private void hideNotificationTip() {
        mNotificationTip.setVisibility(View.GONE);
        BleSharePrefConfig.getInstance().setHideNotificationTip(device.getDid());
    }

    /**
     * Positive-button handler of the switch dialog. Neither parameter is used.
     */
    private void onSwitchDeviceConfirmed(DialogInterface dialog, int which) {
        DeviceManager.getInstance().switchToDevice(device);
    }

    /**
     * The status and battery events are expected to carry Integer payloads, which these casts
     * unbox.
     */
    private void onStatusConsumed(Object o) {
        updateStatus((Integer) o);
    }

    private void onBatteryConsumed(Object o) {
        updateBatteryValue((Integer) o);
    }

    /**
     * Values are clamped to 0..100 before display, so a reading of 120 shows 100 and -5 shows 0.
     * The log records the raw value.
     */
    private void updateBatteryValue(int battery) {
        AppLogger.info(String.format("%s did:%s sync battery success,value:%d", "|DEVICE|",
                device == null ? "" : device.getDid(), battery));
        if (battery < 0) {
            battery = 0;
        }
        if (battery > 100) {
            battery = 100;
        }
        mDeviceBattery.setVisibility(View.VISIBLE);
        mDeviceBattery.setText(getResources().getString(R.string.device_electric_value_percent, battery));
    }

    /**
     * An unpaired device hides the personalization card and, if it supports watch faces, the watch
     * face view too. A paired device shows the card but does not touch the watch face view. The
     * monitor card follows hasHealthMonitor alone.
     */
    private void updateIndividualizationVisibility() {
        if (device == null)
            return;
        if (device.isPaired()) {
            mIndividualizationView.setVisibility(View.VISIBLE);
        } else {
            if (device.matchesKey("watch_face"))
                mWatchFaceView.setVisibility(View.GONE);
            mIndividualizationView.setVisibility(View.GONE);
        }
        if (device.hasHealthMonitor()) {
            mMonitorView.setVisibility(View.VISIBLE);
        } else {
            mMonitorView.setVisibility(View.GONE);
        }
    }

    private void dismissDialog(CommonDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * For the current device, pending retries are stopped before a click-driven connect. For
     * another device, it switches directly when no device is current. Otherwise it asks for
     * confirmation, naming the current device.
     */
    public void connectOrSwitchDevice() {
        if (device == null) {
            return;
        }
        if (DeviceManager.getInstance().isCurrentDevice(device)) {
            DeviceConnectManager.getInstance().stopRetry();
            connectDevice(true, device);
        } else {
            if (DeviceManager.getInstance().getCurrentDevice() == null) {
                DeviceManager.getInstance().switchToDevice(device);
                return;
            }
            // A dialog still on screen from an earlier tap is closed, so only one is shown.
            dismissDialog(switchDialog);
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(R.string.switch_device_title);
            builder.setMessage(getString(R.string.switch_device_message, DeviceManager.getInstance().getCurrentDevice().getName()));
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setPositiveButton(R.string.common_confirm, this::onSwitchDeviceConfirmed);
            switchDialog = builder.create();
            switchDialog.show();
        }
    }

    /**
     * Synchronized on the fragment, so concurrent calls run one at a time. With Bluetooth off it
     * only asks for Bluetooth to be enabled. onActivityResult connects later when request code
     * 1006 comes back with Bluetooth on.
     */
    public synchronized void connectDevice(boolean isClick, DeviceModel2 deviceModel) {
        if (deviceModel == null) return;
        AppLogger.info(String.format("%s connectDevice :%s mac:%s isClick:%s", "|DEVICE|HOME|",
                deviceModel.getDid(), deviceModel.getAddress(), isClick));
        if (BluetoothUtils.isBluetoothEnabled()) {
            connectDeviceModel(isClick, deviceModel);
        } else {
            requestBluetoothEnable();
        }
    }

    @Override
    protected BleDevicePresenter createPresenter() {
        return new BleDevicePresenter(device);
    }

    public void requestBluetoothEnable() {
        PermissionHelper.getInstance().enableBluetooth(activity);
    }

    /**
     * Does nothing while the device is already connecting. A user click turns reconnection on
     * before the forced reconnect, and isClick is passed through to that call.
     */
    public void connectDeviceModel(boolean isClick, DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            AppLogger.info("|DEVICE|HOME| deviceModel is null");
            return;
        }

        if (deviceModel.isConnecting()) {
            AppLogger.info("|DEVICE|HOME| deviceModel is connecting");
            return;
        }
        if (isClick) {
            DeviceConnectManager.getInstance().setReconnectEnabled(true);
        }
        DeviceConnectManager.getInstance().reconnectForce(deviceModel, isClick);
    }

    /**
     * Maps the device's numeric connect state. 2 means connecting. 3, 5, 6 and 7 mean connected,
     * with the battery shown. 1 and 4 mean not connected, with the connect button shown. Any other
     * value leaves the status views as they are, but card visibility is still refreshed.
     */
    public void updateStatus(int status) {
        switch (status) {
            case 2:
                mDeviceStatus.setText(R.string.device_status_connecting);
                mDeviceStatus.setTextColor(getResources().getColor(R.color.common_primary));
                mDeviceConnect.setVisibility(View.GONE);
                mDeviceBattery.setVisibility(View.GONE);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                mDeviceStatus.setText(R.string.device_status_connected);
                mDeviceStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                mDeviceConnect.setVisibility(View.GONE);
                mDeviceBattery.setVisibility(View.VISIBLE);
                if (device != null) {
                    // The battery text is replaced only when the stored reading is above 0;
                    // otherwise the text last set stays.
                    if (device.getDeviceInfo() != null && device.getDeviceInfo().getBattery() > 0) {
                        mDeviceBattery.setText(getResources().getString(R.string.device_electric_value_percent, device.getDeviceInfo().getBattery()));
                    }
                }
                break;
            case 1:
            case 4:
                mDeviceStatus.setText(R.string.device_status_not_connected);
                mDeviceStatus.setTextColor(getResources().getColor(R.color.text_color_333));
                mDeviceConnect.setVisibility(View.VISIBLE);
                mDeviceBattery.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        updateIndividualizationVisibility();
        AppLogger.debug(String.format("%s DeviceHomeDeviceView did:%s updateStatus:%d\n\n", "|DEVICE|",
                device.getDid(), status));
    }

    @Override
    protected View getTitleBarView() {
        return mDeivceToolbar;
    }

    @Override
    protected void initView(View v) {
        // Without a device, every view keeps its layout defaults.
        if (device == null) {
            return;
        }

        mDeivceToolbar.setTitle(device.getName());

        mWatchFaceView.setVisibility(device.matchesKey("watch_face") ? View.VISIBLE : View.GONE);
        // The voice-service card needs the device feature, API level 23 (M) or later, and app
        // config support for this device type and module.
        mAvsAuthView.setVisibility(device.matchesKey("alexa_voice_service")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && AppConfigBridge.getInstance().isAlexaSupported(device.getDeviceType(), device.getDeviceModule())
                ? View.VISIBLE : View.GONE);
        mNotificationView.setVisibility(device.matchesKey("notification") ? View.VISIBLE : View.GONE);
        mStockView.setVisibility(device.matchesKey("stock") ? View.VISIBLE : View.GONE);
        mDeviceApplication.setVisibility(device.hasSmartFeatures() ? View.VISIBLE : View.GONE);
        mDeviceFindPhone.setVisibility(device.matchesKey("find") ? View.VISIBLE : View.GONE);
        mDeviceSetting.setVisibility(device.hasNightMode() ? View.VISIBLE : View.GONE);
        mSettingView.setVisibility(View.VISIBLE);

        // The tip appears only for devices with the notification feature, and only while the
        // per-device preference says to show it.
        if (device.matchesKey("notification")) {
            mNotificationTip.setVisibility(BleSharePrefConfig.getInstance().isShowNotificationTip(device.getDid()) ?
                    View.VISIBLE : View.GONE);
        } else {
            mNotificationTip.setVisibility(View.GONE);
        }

        // Applies the current connect state. This also runs updateIndividualizationVisibility,
        // which may hide the watch face view shown above for an unpaired device.
        updateStatus(device.getConnectState());
        mNotificationTipMessage.setText(getString(R.string.notification_tip_message, getString(R.string.app_name)));
    }

    @Override
    protected void onFirstVisible() {
        // The watch face list is loaded once, when the page first becomes visible.
        super.onFirstVisible();
        ((BleDevicePresenter) presenter).loadDeviceList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the Bluetooth request, connects as a user click only if Bluetooth is now
        // on.
        if (requestCode == 1006) {
            boolean bEnable = BluetoothUtils.isBluetoothEnabled();
            AppLogger.info("|DEVICE|HOME| onActivityResult bluetooth enable:" + bEnable);
            if (bEnable) {
                connectDeviceModel(true, device);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // requireNonNull throws if the fragment was created without arguments.
        String did = Objects.requireNonNull(getArguments()).getString("key_param1");
        // createPresenter passes this field to BleDevicePresenter, so it has to be set before the
        // presenter is created.
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(did);
        super.onAttach(context);
        if (device != null) {
            device.addEventListener(DeviceEvent.DEVICE_STATUS, statusConsumer);
            device.addEventListener(DeviceEvent.DEVICE_BATTERY, batteryConsumer);
        }
    }

    @OnClick({
            R.id.device_connect,
            R.id.notification_tip_ignore,
            R.id.notification_tip_more,
            R.id.home_item_avs_auth,
            R.id.home_item_individualization_view,
            R.id.home_item_set_view,
            R.id.home_item_help_keep_alive_view,
            R.id.home_item_notification_view,
            R.id.home_item_stock_view,
            R.id.home_item_monitor_view,
            R.id.home_item_device_setting,
            R.id.home_item_find_phone,
            R.id.home_item_device_application,
            R.id.home_item_user_guide,
    })
    public void onClick(View v) {
        if (device == null) {
            return;
        }
        // Every page opened gets the device id under "key_param1". BleSettingFragment also gets
        // "key_param2": 1 from the settings card, 2 from personalization, 3 from monitor, 4 from
        // device applications and 5 from device setting.
        Bundle bundle = new Bundle();
        bundle.putString("key_param1", device.getDid());
        switch (v.getId()) {
            case R.id.device_connect:
                connectOrSwitchDevice();
                break;
            case R.id.notification_tip_ignore:
                hideNotificationTip();
                break;
            case R.id.notification_tip_more:
                openPage(NotificationTipFragment.class, bundle);
                break;
            case R.id.home_item_avs_auth:
                // Most cards require a paired device and show a connect prompt instead of opening.
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                openPage(AvsFragment.class, bundle);
                break;
            case R.id.home_item_set_view:
                bundle.putInt("key_param2", 1);
                openPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_help_keep_alive_view:
                NavigationHelper.getInstance().openWebPage(getContext(), getString(R.string.device_helper_keep_alive), AppConfigBridge.getInstance().getAppConfig().h5Url.helpKeepAlive);
                break;
            case R.id.home_item_notification_view:
                openPage(NotifyFragment.class, bundle);
                break;
            case R.id.home_item_stock_view:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                openPage(StockFragment.class, bundle);
                break;
            case R.id.home_item_individualization_view:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                bundle.putInt("key_param2", 2);
                openPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_monitor_view:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                bundle.putInt("key_param2", 3);
                openPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_device_setting:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                bundle.putInt("key_param2", 5);
                openPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_find_phone:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                findDevice();
                break;
            case R.id.home_item_device_application:
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                bundle.putInt("key_param2", 4);
                openPage(BleSettingFragment.class, bundle);
                break;
            case R.id.home_item_user_guide:
                NavigationHelper.getInstance().openWebPage(getContext(), getString(R.string.device_user_guide), device.getDeviceConfig().userGuide);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the same consumer instances that onAttach added.
        if (device != null) {
            device.removeEventListener(DeviceEvent.DEVICE_STATUS, statusConsumer);
            device.removeEventListener(DeviceEvent.DEVICE_BATTERY, batteryConsumer);
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A resync refreshes the watch face view at once from FaceUtil, while an install or delete
        // reloads the list through the presenter.
        if (event instanceof FaceReSycEvent) {
            Logger.debug("FaceInstall", "onMessageEvent: ");
            mWatchFaceView.setData(FaceUtil.getSortedFaces());
        } else if (event instanceof FaceInstallEvent || event instanceof FaceDeleteEvent) {
            ((BleDevicePresenter) presenter).loadDeviceList();
        } else if (event instanceof ConnectStatusChangeEvent) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected boolean isPageTrackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_device;
    }

    @Override
    public void showDeviceList(List<WatchFaceInfo> faces) {
        // The passed list only decides visibility, and a null or empty list hides the view. The
        // faces shown come from FaceUtil.getSortedFaces().
        if (faces != null && !faces.isEmpty()) {
            mWatchFaceView.setVisibility(View.VISIBLE);
            mWatchFaceView.setData(FaceUtil.getSortedFaces());
        } else {
            mWatchFaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showData(Object data) {
    }

    @Override
    protected BleDeviceView createView() {
        // The fragment itself serves as the presenter's view.
        return this;
    }
}
