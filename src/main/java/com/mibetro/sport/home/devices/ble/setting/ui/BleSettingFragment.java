/*
 * Shows the settings list for one wearable device and routes each row tap or switch change to a
 * sub-page, a dialog or the presenter. onAttach reads the device id and a page type from the
 * arguments, createPresenter hands both to BleSettingPresenter, and initView uses the type to pick
 * the title before asking the presenter to load settings, whose items reach the shared adapter
 * through showData. Row taps arrive in onSettingClick and switch changes in
 * onSettingCheckedChange. Results come back through the OtaStatusView callbacks: upgrade checks,
 * the unbind outcome and the reconnect prompt. Firmware can also be flashed from a file picked in
 * a local directory or typed by hand. The weather sync switch is guarded by location permission
 * and location service checks, with the permission result handled under request code 1.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.util.PrefHelper;
import app.ble.setting.view.OtaStatusView;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.DialogClickWrapper;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.DebugConfig;
import com.mibetro.sport.home.devices.ble.setting.presenter.BleSettingPresenter;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.BedTimeModeFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.CalendarEventFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.DrinkMonitorFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.FitnessGoalReminderFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.NightModeFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.PressureMonitorFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.RateMonitorFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.SedentaryMonitorFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.monitor.Spo2MonitorFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.test.WatchGpsLoggerFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.test.WatchLoggerFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.weather.WeatherSettingFragment;
import com.mibetro.sport.home.devices.common.device.info.DeviceInfoFragment;
import com.mibetro.sport.mine.lab.DeviceCaptureFragment;
import com.xiaomi.common.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the presenter's view and as both adapter listeners, so every row event and presenter
 * callback lands in this one class.
 */
public class BleSettingFragment extends BaseMvpFragment implements OtaStatusView, BleSettingAdapter.OnSettingClickListener, BleSettingAdapter.OnSettingCheckedListener {

    /**
     * Page variant from argument key_param2, defaulting to 1; it selects the title in initView, is
     * passed to the presenter, and the value 10 marks the factory-test page opened from
     * WEAR_FACTORY.
     */
    private int type;
    /**
     * Looked up in DeviceManager from the id under key_param1 during onAttach; its id is forwarded
     * to the sub-pages this fragment opens.
     */
    private WearDeviceModel device;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    /**
     * Created by whichever of initView or showData runs first, and reused after that.
     */
    private BleSettingAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.unbind)
    View unbind;
    @BindView(R.id.info)
    View info;
    @BindView(R.id.unlock_watch)
    View unlockWatch;
    @BindView(R.id.unlock)
    View unlock;
    /**
     * Start of the current tap window for the hidden debug gesture; it is set only by a tap that
     * falls outside the window.
     */
    private long lastTapTime;
    /**
     * Taps counted inside the current window; reset to 0 when a new window starts.
     */
    private int tapCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_setting;
    }

    @Override
    protected MvpView createView() {
        asMvpView();
        return this;
    }

    protected OtaStatusView asMvpView() {
        return this;
    }

    /**
     * Reads device and type, so onAttach must already have filled them when the presenter is
     * created.
     */
    @Override
    protected BleSettingPresenter createPresenter() {
        return new BleSettingPresenter(device, type);
    }

    @Override
    public void onSettingClick(BleDeviceSettingId id) {
        // Most pages receive the device id under key_param1; WRIST is the exception and gets no
        // arguments.
        Bundle params = new Bundle();
        params.putString("key_param1", device.getDid());
        // Each id opens a sub-page, hands the id to the presenter, or shows a dialog; ids with no
        // case here do nothing on click.
        switch (id) {
            case WEATHER_SETTING:
                openPage(WeatherSettingFragment.class, params);
                break;
            case CALENDAR_SYNC:
                openPage(CalendarEventFragment.class, params);
                break;
            case CLOSELOCK:
                // Goes through performDeviceAction, so the action is sent only for a paired
                // device.
                performDeviceAction(id);
                break;
            case BED_TIME_MODE:
                openPage(BedTimeModeFragment.class, params);
                break;
            case WORKOUT:
                openPage(WorkoutFragment.class, params);
                break;
            case WIDGET_MANAGER:
                openPage(WidgetManagerFragment.class, params);
                break;
            case WIDGET_GROUP_MANGER:
                NavigationHelper.getInstance().startWidgetGroupManager(getContext(), device, params);
                break;
            case SHORTCUT:
                openPage(BleShortcutFragment.class, params);
                break;
            case WRIST:
                openPage(WristScreenFragment.class, null);
                break;
            case OTA_MANUAL:
                showOtaSourceDialog();
                break;
            case WEAR_FACTORY:
                // Reopens this same fragment with type 10, so initView shows the factory-test
                // title and the presenter is created with that type.
                params.putInt("key_param2", 10);
                openPage(BleSettingFragment.class, params);
                break;
            case WEAR_FACTORY_MODE_USER:
            case WEAR_FACTORY_MODE_USERDEBUG:
            case WEAR_FACTORY_MODE_ENG:
            case WEAR_FACTORY_NFC_CONFIG:
            // These factory actions carry no extra value, so the presenter receives null.
            case WEAR_FACTORY_DUMP:
                ((BleSettingPresenter) presenter).onSettingItemChanged(id, null);
                break;
            case MONITOR_DRINK:
                openPage(DrinkMonitorFragment.class, params);
                break;
            case MONITOR_SEDENTARY:
                openPage(SedentaryMonitorFragment.class, params);
                break;
            case MONITOR_SPO2:
                openPage(Spo2MonitorFragment.class, params);
                break;
            case MONITOR_RATE:
                openPage(RateMonitorFragment.class, params);
                break;
            case NIGHT_MODE:
                openPage(NightModeFragment.class, params);
                break;
            case WEAR_FACTORY_LOG:
                openPage(WatchLoggerFragment.class, params);
                break;
            case WEAR_FACTORY_GPS_LOG:
                openPage(WatchGpsLoggerFragment.class, params);
                break;
            case MONITOR_FITNESS_GOAL:
                openPage(FitnessGoalReminderFragment.class, params);
                break;
            case DEVICE_CAPTURE:
                openPage(DeviceCaptureFragment.class, params);
                break;
            case MONITOR_PRESSURE:
                openPage(PressureMonitorFragment.class, params);
                break;
            case LANGUAGE_PACKAGE:
                // Language packages and the online OTA check both need a network; without one,
                // only a toast is shown and nothing else happens.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(R.string.common_hint_network_unavailable);
                    break;
                } else {
                    openPage(LanguagePackageFragment.class, params);
                    break;
                }
            case OTA:
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(R.string.common_hint_network_unavailable);
                    break;
                } else {
                    // The loading indicator shown here is closed by onUpgradeFound or
                    // onUpgradeChecked, both of which call dismissLoading.
                    showLoading();
                    ((BleSettingPresenter) presenter).checkFirmwareUpgrade();
                    break;
                }
            case ABOUT:
                openPage(DeviceInfoFragment.class, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettingCheckedChange(BleDeviceSettingId id, boolean isChecked) {
        // Only WEATHER_SYNC and SYNC_SCHEDULE are forwarded; changes to any other switch are
        // ignored here.
        switch (id) {
            case WEATHER_SYNC:
                if (isChecked) {
                    // Checks only apply when the switch is turned on; turning it off goes straight
                    // to onSettingItemChanged. Fine location is always required, and from Android
                    // 10 (Q) background location is too. When either is missing, the setting is
                    // not sent. The switch stays on until the permission dialog's cancel button or
                    // onRequestPermissionsResult turns it back off.
                    if (ContextCompat.checkSelfPermission(
                            WearableApplication.getInstance(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                                    WearableApplication.getInstance(), ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        showLocationPermissionDialog();
                        return;
                    } else if (!AppUtils.isLocationServiceEnabled(activity)) {
                        // applySettingValue returns the adapter position of the item it reset, so
                        // only that row is redrawn as off.
                        adapter.notifyItemChanged(((BleSettingPresenter) presenter).applySettingValue(id, false));
                        // With location service off, the switch has just been reset and this
                        // dialog offers the system location settings; the setting is not sent, so
                        // the user must turn the switch on again afterwards.
                        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                        builder.setMessageRes(R.string.ble_settings_weather_open_location);
                        builder.setPositiveButton(R.string.common_go_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionHelper.getInstance().openLocationSettings(activity);
                            }
                        });
                        builder.setNegativeButton(R.string.common_cancel, null);
                        builder.create().show();
                        return;
                    }
                }
                ((BleSettingPresenter) presenter).onSettingItemChanged(id, isChecked);
                return;
            case SYNC_SCHEDULE:
                ((BleSettingPresenter) presenter).onSettingItemChanged(id, isChecked);
                return;
            default:
                return;
        }
    }

    /**
     * Only the confirm button calls saveSettings; cancel just closes the dialog and nothing is
     * saved.
     */
    @Override
    public void onReconnect() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessageRes(R.string.ble_settings_close_lock_alert);
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((BleSettingPresenter) presenter).saveSettings();
            }
        });
        builder.create().show();
    }

    @Override
    public void onSaveState(boolean state) {
        // On success the device is removed from DeviceManager and the main activity is restarted
        // with the switch-device action; on failure only the unbind-failed message is shown.
        if (state) {
            DeviceManager.getInstance().removeDevice(device.getDid());
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
        } else {
            showToast(getString(R.string.device_unbind_failed));
        }
    }

    @OnClick({R.id.unbind, R.id.unlock})
    public void onClick(View view) {
        // Shared handler for the unbind and unlock views, told apart by view id.
        int i = view.getId();
        if (i == R.id.unbind) {
            // The presenter's unbindDevice runs only from the positive button; the wrapper is
            // attached to the dialog after show.
            DialogClickWrapper listener = DialogClickWrapper.wrap(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((BleSettingPresenter) presenter).unbindDevice();
                }
            });
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitleRes(R.string.device_unbind);
            builder.setMessageRes(R.string.ble_is_unbind_device);
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.device_unbind_action, listener);
            CommonDialog dialog = builder.create();
            dialog.show();
            listener.attachTo(dialog);
        } else if (i == R.id.unlock) {
            // This checks the current device's connection, whereas performDeviceAction checks this
            // page's device for pairing; without a connection only a prompt to connect is shown.
            if (DeviceManager.getInstance().isCurrentDeviceConnected()) {
                ((BleSettingPresenter) presenter).onSettingItemChanged(BleDeviceSettingId.UNLOCK_WATCH, null);
                return;
            }
            ToastUtil.show(R.string.device_please_to_connect);
        }
    }

    @Override
    protected View getTitleBarView() {
        // In debug builds, before debug mode is on, taps on the title bar count toward turning it
        // on. The first tap, or any tap 2000 ms or more after lastTapTime, resets the count to 0
        // and restarts the window. Counted taps do not move lastTapTime, so the window runs from
        // that first tap. Example: taps at 0, 300, 600, 900, 1200 and 1500 ms give counts 0 to 5,
        // and the sixth tap sets DebugConfig.enabled and reloads the settings.
        if (AppInfo.isDebugBuild() && !DebugConfig.enabled) {
            titleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastTapTime < 2000L) {
                        // 2秒内的点击为有效
                        tapCount++;
                        if (tapCount == 5) {
                            DebugConfig.enabled = true;
                            //显示调试界面
                            ((BleSettingPresenter) presenter).loadSettings();
                        }
                    } else {
                        tapCount = 0;
                        lastTapTime = System.currentTimeMillis();
                    }
                }
            });
        }
        return titleBar;
    }

    @Override
    public void onUpgradeFound(boolean silent, MaiWatchModel.UpgradeInfo upgradeInfo) {
        // The loading indicator is closed first. A null result shows the check-failed message.
        // With a result, silent opens BleUpdateFragment with the upgrade info under key_param1 and
        // the device id under key_param2, while non-silent shows the already-latest message.
        dismissLoading();
        if (upgradeInfo != null) {
            if (silent) {
                Bundle param = new Bundle();
                param.putParcelable("key_param1", upgradeInfo);
                param.putString("key_param2", device.getDid());
                openPage(BleUpdateFragment.class, param);
                return;
            } else {
                showToast(R.string.firmware_version_is_latest);
            }
        } else {
            showToast(R.string.firmware_check_version_failed);
        }
    }

    @Override
    public void onUpgradeChecked(boolean silent, MaiWatchModel.UpgradeInfo upgradeInfo) {
        // Unlike onUpgradeFound, any non-null result opens the update page, whatever the value of
        // silent.
        dismissLoading();
        if (upgradeInfo != null) {
            Bundle param = new Bundle();
            param.putParcelable("key_param1", upgradeInfo);
            param.putString("key_param2", device.getDid());
            openPage(BleUpdateFragment.class, param);
        } else {
            showToast(R.string.firmware_check_version_failed);
        }
    }

    @Override
    protected void initView(View view) {
        // Only type 1 shows the unbind button, and only type 3 calls setLoadEveryTime(true); any
        // other type leaves the title from the layout.
        switch (type) {
            case 1:
                titleBar.setTitleResource(R.string.common_more);
                unbind.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleBar.setTitleResource(R.string.device_individualization);
                break;
            case 3:
                titleBar.setTitleResource(R.string.feedback_health_monitoring);
                setLoadEveryTime(true);
                break;
            case 4:
                titleBar.setTitleResource(R.string.device_application);
                break;
            case 5:
                titleBar.setTitleResource(R.string.device_setting);
                break;
            case 10:
                titleBar.setTitle("设备工厂测试");
                break;
            default:
                break;
        }
        // The adapter may already exist if showData ran before the view was created. It is
        // reused so those items are kept, and the listeners are attached again on each view
        // creation.
        if (null == adapter) {
            adapter = new BleSettingAdapter();
        }
        adapter.setCheckListener(this);
        adapter.setClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getAttachedContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is attached before settings are requested, so items delivered later through
        // showData fill the visible list.
        recyclerView.setAdapter(adapter);
        ((BleSettingPresenter) presenter).loadSettings();
    }

    @Override
    protected void onFirstVisible() {
        // refreshSettings runs once, on the first time the page becomes visible, not on every view
        // creation.
        super.onFirstVisible();
        ((BleSettingPresenter) presenter).refreshSettings();
    }

    private void showOtaSourceDialog() {
        // Choice indexes: 0 lists the local OTA directory, 1 runs the platform upgrade check after
        // a network check, and any other index opens manual path input. The dialog is dismissed
        // before the choice is acted on.
        final String[] options = new String[]{"从OTA目录选择", "强制刷入线上最新版本", "手动输入"};
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle("请选择升级文件来源");
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // 从OTA目录选择
                    showLocalOtaFiles();
                } else if (which == 1) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        showToast(R.string.common_hint_network_unavailable);
                        return;
                    } else {
                        // As with the OTA row, the loading indicator is left for the upgrade
                        // callbacks to close.
                        showLoading();
                        ((BleSettingPresenter) presenter).checkPlatformUpgrade();
                    }
                } else {
                    showManualOtaInputDialog();
                }
            }
        });
        builder.create().show();
    }

    private void showLocationPermissionDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(getString(R.string.permission_grant_authorization_title));
        builder.setMessage(getString(R.string.permission_background_location_alert));
        // Grant asks for fine, coarse and background location under request code 1, which
        // onRequestPermissionsResult handles.
        builder.setPositiveButton(R.string.permission_to_grant_authorization, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionHelper.getInstance().requestPermissionsWithCode(BleSettingFragment.this, new String[]{
                        ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION}, 1);
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel resets the weather switch row, which stayed on while the dialog was open.
                adapter.notifyItemChanged(((BleSettingPresenter) presenter).applySettingValue(BleDeviceSettingId.WEATHER_SYNC, false));
            }
        });
        builder.create().show();
    }

    private void showManualOtaInputDialog() {
        // The field is prefilled with the last accepted path from preferences, or with a wildcard
        // path under the sdcard root when none is saved.
        String lastFile = PrefHelper.getInstance().getString("sdcardOtaDefaultFile");
        if (TextUtils.isEmpty(lastFile))
            lastFile = FileUtil.getSdcardPath("*.bin");
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle("Please input OTA file");
        builder.setInputText(lastFile, true);
        final EditText editText = builder.getInputView();
        builder.setNeutralButton(R.string.common_complete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String file = editText.getText().toString();
                // Only a non-empty path to an existing file is saved back to preferences and
                // passed to BleUpdateFragment under key_param3, with the device id under
                // key_param2; otherwise an invalid-file toast is shown.
                if (!TextUtils.isEmpty(file) & new File(file).exists()) {
                    PrefHelper.getInstance().putString("sdcardOtaDefaultFile", file);
                    Bundle param = new Bundle();
                    param.putString("key_param3", file);
                    param.putString("key_param2", device.getDid());
                    openPage(BleUpdateFragment.class, param);
                } else {
                    ToastUtil.showText("Invalid file");
                }
            }
        });
        builder.create().show();
    }

    private void showLocalOtaFiles() {
        // Without read access to external storage, only a toast is shown and no directory is read.
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            showToast("没有sd卡权限！");
            return;
        }

        // Firmware is looked up under the sdcard path plus package name, OTA-FILE and device
        // model; for example, model M1 gives a path ending in OTA-FILE/M1.
        final String fwPath = FileUtil.getSdcardPath(activity.getPackageName() + File.separator + "OTA-FILE" + File.separator + device.getModel());
        File f = new File(fwPath);
        String[] names = null;
        // list() returns null on an I/O error, and the null check below treats that like an empty
        // folder.
        if (f.exists() && f.isDirectory()) {
            names = f.list();
        }
        if (names != null && names.length > 0) {
            // Copied into a final local so the click listener can index the chosen name.
            final String[] fs = names;
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("请选择升级文件");
            builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle param = new Bundle();
                    // The chosen entry is passed as an absolute path joined to the directory,
                    // under key_param3.
                    param.putString("key_param3", new File(fwPath, fs[which]).getAbsolutePath());
                    param.putString("key_param2", device.getDid());
                    openPage(BleUpdateFragment.class, param);
                }
            });
            builder.create().show();
        } else {
            // Reached for a missing path, a path that is not a directory, or an empty directory;
            // the message names the path that was searched.
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setMessage("未在 " + fwPath + " 下发现任何固件");
            builder.setNeutralButton(R.string.common_known, null);
            builder.create().show();
        }

    }

    /**
     * Permission names written as plain strings, with the same values as the framework's
     * permission constants.
     */
    private final static String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private final static String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private final static String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(
                    WearableApplication.getInstance(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                    WearableApplication.getInstance(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                adapter.notifyItemChanged(((BleSettingPresenter) presenter).applySettingValue(BleDeviceSettingId.WEATHER_SYNC, false));
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_COARSE_LOCATION)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)) {
                    PermissionHelper.getInstance().showPermissionSettingDialog(activity, ACCESS_COARSE_LOCATION, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else {
                ((BleSettingPresenter) presenter).onSettingItemChanged(BleDeviceSettingId.WEATHER_SYNC, true);
            }
        }
    }

    /**
     * Used for CLOSELOCK: the id is sent only when the device is paired; otherwise the user is
     * asked to connect.
     */
    private void performDeviceAction(BleDeviceSettingId id) {
        if (!device.isPaired()) {
            ToastUtil.show(R.string.device_please_to_connect);
        } else {
            ((BleSettingPresenter) presenter).onSettingItemChanged(id, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        // device and type are filled before super.onAttach; createPresenter and initView both read
        // them. Missing arguments make requireNonNull throw NullPointerException, and a missing
        // key_param2 gives type 1.
        String did = Objects.requireNonNull(getArguments()).getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(did);
        type = Objects.requireNonNull(getArguments()).getInt("key_param2", 1);
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showData(List<BleSettingAdapter.SettingItem> items) {
        if (null == adapter) {
            adapter = new BleSettingAdapter();
        }
        adapter.setItems(items);
    }

    /**
     * Identifies each settings row. onSettingClick and onSettingCheckedChange switch on these
     * values, and an id without a case there does nothing.
     */
    public enum

    BleDeviceSettingId {
        SYNC_SCHEDULE,
        WEATHER_SYNC,
        UNLOCK_WATCH,
        WRIST,
        WIDGET_MANAGER,
        WIDGET_GROUP_MANGER,
        SHORTCUT,
        WORKOUT,
        LANGUAGE_PACKAGE,
        OTA,
        OTA_MANUAL,
        CLOSELOCK,
        ABOUT,
        //进入调试界面
        WEAR_FACTORY,
        WEAR_FACTORY_MODE_USER,
        WEAR_FACTORY_MODE_USERDEBUG,
        WEAR_FACTORY_MODE_ENG,
        WEAR_FACTORY_DUMP,
        WEAR_FACTORY_NFC_CONFIG,
        WEAR_FACTORY_SMXCARD_READER,
        WEAR_FACTORY_LOG,
        WEAR_FACTORY_GPS_LOG,

        MONITOR_RATE, // 心率检测
        MONITOR_SPO2, // 血氧检测
        MONITOR_FITNESS_GOAL, // 目标达成提醒
        MONITOR_PRESSURE, // 压力检测
        MONITOR_DRINK, // 喝水提醒
        MONITOR_SEDENTARY, //久坐提醒
        DEVICE_CAPTURE, // 相机遥控

        WEATHER_SETTING, // 天气插件
        CALENDAR_SYNC, // 日程
        BED_TIME_MODE, // 睡眠模式
        NIGHT_MODE // 夜间模式
    }
}
