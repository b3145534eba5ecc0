/*
 * Drives a wearable device's settings screen: it builds the settings list through a
 * BleSettingModel tied to the device and a type, shows it on the attached view, and turns item
 * changes into device calls. Two upgrade checks report to the view. One asks the device for its
 * upgrade info and the other asks the server for a new ROM, and both report "no upgrade" on
 * failure. Device commands share one pattern: show loading, call the device with a Callback, then,
 * if the view is still valid, dismiss loading and show a success or error toast. The constructor
 * casts the device to WearDeviceModel, so any other DeviceModel2 throws ClassCastException.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import app.fitness.api.MaiApiRequests;
import app.ble.setting.view.OtaStatusView;
import app.proto.messages.CloseLockStatus;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.BleSettingModel;
import com.mibetro.sport.home.devices.ble.setting.model.LanguagePackageInfo;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.common.util.ToastUtil;

import java.util.List;

public class BleSettingPresenter extends RxPresenter<OtaStatusView> {

    /**
     * Picks the loadSettings path: type 1 waits for the language package list, and every other
     * value shows the list at once.
     */
    private final int type;
    /**
     * Held as WearDeviceModel after the constructor's cast, and every device call in this
     * presenter goes through it.
     */
    private final WearDeviceModel device;
    /**
     * Built once from the same device and type; each showData call takes its list from
     * getSettings.
     */
    private final BleSettingModel settingsModel;

    public BleSettingPresenter(DeviceModel2 device, int type) {
        this.device = (WearDeviceModel) device;
        this.settingsModel = new BleSettingModel(this.device, type);
        this.type = type;
    }

    /**
     * Asks the device for upgrade info and hands onUpgradeFound the needUpdate flag with the info,
     * or false and null on error.
     */
    public void checkFirmwareUpgrade() {
        subscribeObservable(false, device.fetchUpgradeInfo(), new SimpleCallback<MaiWatchModel.UpgradeInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onUpgradeFound(false, null);
            }

            @Override
            public void onNext(MaiWatchModel.UpgradeInfo upgradeInfo) {
                getView().onUpgradeFound(upgradeInfo.needUpdate, upgradeInfo);
            }
        });
    }

    /**
     * Asks the server for a newer ROM, using the device's channel, type, module and did plus the
     * fixed version string "0.0.1".
     */
    public void checkPlatformUpgrade() {
        subscribeObservable(false,
                MaiApiRequests.checkNewRomForDevice(
                        device.getDeviceChannel(),
                        device.getDeviceType(),
                        device.getDeviceModule(),
                        device.getDid(),
                        "0.0.1"),
                new SimpleCallback<MaiCommonResult<MaiWatchModel.UpgradeInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onUpgradeChecked(false, null);
                    }

                    @Override
                    public void onNext(MaiCommonResult<MaiWatchModel.UpgradeInfo> upgradeInfo) {
                        // An upgrade is reported only when the result is non-null, successful and
                        // has a body, and then isValid on that body sets the flag. Any other
                        // reply, such as a success with an empty body, reports false with null.
                        if (upgradeInfo != null && upgradeInfo.isSuccess() && upgradeInfo.resultBodyObject != null) {
                            getView().onUpgradeChecked(upgradeInfo.resultBodyObject.isValid(), upgradeInfo.resultBodyObject);
                        } else {
                            getView().onUpgradeChecked(false, null);
                        }
                    }
                });
    }

    public void loadSettings() {

        // For type 1, nothing is shown unless the device matches the language_package key. The
        // list is shown after the package list loads, so the red dot is already set, or after it fails.
        if (type == 1) {
            if (device.matchesKey("language_package")) {
                // The package list comes from a separate LanguagePackagePresenter, keyed by the
                // device's did.
                LanguagePackagePresenter presenter = new LanguagePackagePresenter(device.getDid());
                subscribe(presenter
                        .loadLanguagePackList(), new SimpleCallback<List<LanguagePackageInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view may have closed while the list was loading, so showData is
                        // guarded here and in onNext.
                        if (!isViewInvalid()) {
                            getView().showData(settingsModel.getSettings());
                        }
                    }

                    @Override
                    public void onNext(List<LanguagePackageInfo> languagePackageInfos) {
                        // updateState 0 or 1 counts as an available update, and the scan stops at
                        // the first match. For example, states [2, 1] set the flag at the second
                        // package. An empty list leaves it false.
                        boolean updateAvailable = false;
                        for (LanguagePackageInfo languagePackageInfo : languagePackageInfos) {
                            if (languagePackageInfo.updateState == 1 || languagePackageInfo.updateState == 0) {
                                updateAvailable = true;
                                break;
                            }
                        }
                        List<BleSettingAdapter.SettingItem> items = settingsModel.getSettings();
                        if (updateAvailable) {
                            // Only the first item with the LANGUAGE_PACKAGE id gets its red dot.
                            // If no item has that id, the list is shown unchanged.
                            for (BleSettingAdapter.SettingItem item : items) {
                                if (item.getSettingId() == BleSettingFragment.BleDeviceSettingId.LANGUAGE_PACKAGE) {
                                    item.setRedDotVisible(true);
                                    break;
                                }
                            }
                        }

                        if (!isViewInvalid()) {
                            getView().showData(items);
                        }
                    }
                });
            }
        } else {
            if (!isViewInvalid()) {
                getView().showData(settingsModel.getSettings());
            }
        }
    }

    /**
     * Returns whatever updateSwitchValue gives for this id and value. Nothing is redrawn here;
     * refreshSettings pushes the list to the view again.
     */
    public int applySettingValue(BleSettingFragment.BleDeviceSettingId settingId, Object value) {
        return settingsModel.updateSwitchValue(settingId, value);
    }

    public void refreshSettings() {
        if (!isViewInvalid()) {
            getView().showData(settingsModel.getSettings());
        }
    }

    /**
     * Sends no setting values. It runs queryFeatureSupport on the device and shows the success
     * toast only when the answer is true; a false answer and an error both show the error toast.
     */
    public void saveSettings() {
        getView().showDefaultLoading();

        device.queryFeatureSupport(new Callback<Boolean>() {
            @Override
            public void onError(int code) {
                // The callback may arrive after the view is gone. Returning early then skips both
                // dismissLoading and the toast.
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                ToastUtil.showToastResource(R.string.common_set_error);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                if (result) {
                    ToastUtil.showToastResource(R.string.common_set_success);
                } else {
                    ToastUtil.showToastResource(R.string.common_set_error);
                }
            }
        });

    }

    /**
     * Each handled setting id maps to one device action. Ids not listed in the switch do nothing,
     * and no case here updates settingsModel.
     */
    public void onSettingItemChanged(BleSettingFragment.BleDeviceSettingId settingId, Object value) {
        // Assigned only in the three factory-mode cases, just before setWatchUnit reads it.
        int factoryMode;
        switch (settingId) {
            case SYNC_SCHEDULE:
                WearDeviceModel device1 = device;
                // value must be a non-null Boolean here. Another type throws ClassCastException,
                // and null fails when it is unboxed.
                Boolean isSyncSchedules = (Boolean) value;
                device1.setCalendarSync(isSyncSchedules);
                if (isSyncSchedules) {
                    // Turning sync on starts an immediate calendar sync with a one-off SyncEngine,
                    // which is released in the result callback whatever the result. Turning it off
                    // only stores the flag.
                    SyncEngine engine = new SyncEngine(WearableApplication.getInstance());
                    engine.syncCalendarForDevice(device, false, result -> engine.release());
                }

                break;
            case WEATHER_SYNC:
                WearDeviceModel device2 = device;
                Boolean isSyncWeather = (Boolean) value;
                device2.setWeatherSync(isSyncWeather);
                if (isSyncWeather) {
                    // Works like the calendar case, except that syncWeatherForDevice gets true as
                    // its second argument where the calendar call passes false.
                    SyncEngine weatherEngine = new SyncEngine(WearableApplication.getInstance());
                    weatherEngine.syncWeatherForDevice(device, true, result -> weatherEngine.release());
                }
                break;
            case CLOSELOCK:
                getView().showDefaultLoading();
                // Reads CloseLockStatus through getDeviceInfo. If enabled is set, the view is
                // asked to reconnect; if not, the close-lock-disabled toast appears; a null status
                // shows the generic error.
                device.getDeviceInfo(new Callback<CloseLockStatus>() {
                    @Override
                    public void onError(int code) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        ToastUtil.showToastResource(R.string.common_set_error);
                    }

                    @Override
                    public void onSuccess(CloseLockStatus result) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        if (result != null) {
                            if (result.enabled) {
                                getView().onReconnect();
                            } else {
                                ToastUtil.showToastResource(R.string.ble_settings_close_lock_disabled);
                            }
                        } else {
                            ToastUtil.showToastResource(R.string.common_set_error);
                        }
                    }
                });
                break;
            case WEAR_FACTORY_DUMP:
                getView().showDefaultLoading();
                // Only a true answer shows the success toast. A false answer and an error both
                // show the generic error.
                device.queryWatchOnline(new Callback<Boolean>() {
                    @Override
                    public void onError(int code) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        ToastUtil.showToastResource(R.string.common_set_error);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        if (result) {
                            ToastUtil.showToastResource(R.string.common_set_success);
                        } else {
                            ToastUtil.showToastResource(R.string.common_set_error);
                        }
                    }
                });

                break;
            case WEAR_FACTORY_NFC_CONFIG:
                getView().showDefaultLoading();
                device.sendNfcConfig(new Callback<Boolean>() {
                    @Override
                    public void onError(int code) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        ToastUtil.showToastResource(R.string.common_set_error);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        if (result) {
                            ToastUtil.showToastResource(R.string.common_set_success);
                        } else {
                            ToastUtil.showToastResource(R.string.common_set_error);
                        }
                    }
                });
                break;
            case WEAR_FACTORY_MODE_USER:
            case WEAR_FACTORY_MODE_USERDEBUG:
            case WEAR_FACTORY_MODE_ENG:
                // Maps the three ids to 0, 1 and 2. For example, WEAR_FACTORY_MODE_USERDEBUG sends
                // 1 to setWatchUnit.
                if (settingId == BleSettingFragment.BleDeviceSettingId.WEAR_FACTORY_MODE_USER) {
                    factoryMode = 0;
                } else if (settingId == BleSettingFragment.BleDeviceSettingId.WEAR_FACTORY_MODE_USERDEBUG) {
                    factoryMode = 1;
                } else {
                    factoryMode = 2;
                }
                getView().showDefaultLoading();
                device.setWatchUnit(factoryMode, new Callback<Boolean>() {
                    @Override
                    public void onError(int code) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        ToastUtil.showToastResource(R.string.common_set_error);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        if (result) {
                            ToastUtil.showToastResource(R.string.common_set_success);
                        } else {
                            ToastUtil.showToastResource(R.string.common_set_error);
                        }
                    }
                });
                break;
            case UNLOCK_WATCH:
                getView().showDefaultLoading();
                // Unlike the other cases, failures here show the request-failed hint, and a true
                // answer shows the unlock-success text.
                device.queryDoNotDisturb(new Callback<Boolean>() {
                    @Override
                    public void onError(int code) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        ToastUtil.showToastResource(R.string.common_hint_request_failed);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().dismissLoading();
                        if (result) {
                            ToastUtil.showToastResource(R.string.ble_settings_unlock_success);
                        } else {
                            ToastUtil.showToastResource(R.string.common_hint_request_failed);
                        }
                    }
                });
                break;
        }
    }


    public void unbindDevice() {
        // Unlike the other subscriptions here, this one passes true as the first argument.
        // onSaveState gets true only for a non-null successful result; an error or any other
        // result gives false.
        subscribeObservable(true, device.unbindDevice(), new SimpleCallback<MaiCommonResult<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().onSaveState(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onNext(MaiCommonResult<Boolean> result) {
                if (result != null && result.isSuccess()) {
                    getView().onSaveState(true);
                } else {
                    getView().onSaveState(false);
                }

            }
        });
    }

    /**
     * Does no work on attach, so nothing loads until loadSettings is called.
     */
    @Override
    protected void onViewAttached() {

    }
}
