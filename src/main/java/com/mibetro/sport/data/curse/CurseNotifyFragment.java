/*
 * Lets the user set period and ovulation reminders for two targets, the paired device and the app,
 * each with an on/off switch and two lead-day pickers. When the view attaches, the nested
 * presenter loads the config from CurseCalendarManager.INSTANCE and passes it to showData, which
 * keeps it as currentSettings and refreshes the controls. Each change edits that same config
 * object. saveSettings then caches it under the current user id, persists all configs and shows it
 * again. Device-side changes are also sent to the paired device through SyncEngine, while app-side
 * day choices register a new CurseNotify listener instead.
 */
package com.mibetro.sport.data.curse;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.secure.prefs.UserInfoStore;
import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.data.curse.data.CurseNotify;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.common.util.ToastUtil;

public class CurseNotifyFragment extends BaseMvpTitleBarFragment<MvpView<CurseConfig>, CurseNotifyFragment.CurseNotifyPresenter> implements MvpView<CurseConfig> {

    @BindView(R.id.deviceSwitch)
    SetSwitchView deviceSwitch;
    @BindView(R.id.deviceStartView)
    SetRightArrowView deviceStartView;
    @BindView(R.id.deviceOvumView)
    SetRightArrowView deviceOvumView;
    @BindView(R.id.appSwitch)
    SetSwitchView appSwitch;
    @BindView(R.id.appStartView)
    SetRightArrowView appStartView;
    @BindView(R.id.appOvumView)
    SetRightArrowView appOvumView;

    /**
     * The config last passed to showData; switches and pickers edit this object in place before
     * saving it.
     */
    private CurseConfig currentSettings;
    /**
     * Labels for lead days 0 to 5, where index i stands for i days and 0 shows the close label; a
     * dialog choice index is stored directly as the day count.
     */
    private String[] dayOptions;

    public static class CurseNotifyPresenter extends BasePresenter<MvpView<CurseConfig>> {

        private final CurseCalendarManager settings = CurseCalendarManager.INSTANCE;

        @Override
        protected void onViewAttached() {
            if (!isViewInvalid()) {
                getView().showData(settings.getConfig());
            }
        }

        @Override
        protected void onViewDetached() {
        }

        /**
         * Caches the config for the user before saveAllConfigs writes the stored configs. It then
         * re-renders the config unless the view is invalid, so the screen shows what was just
         * saved.
         */
        public void saveSettings(CurseConfig config) {
            CurseCalendarManager instance = CurseCalendarManager.INSTANCE;
            instance.cacheConfig(UserInfoStore.getInstance().getUserId(), config);
            instance.saveAllConfigs();
            if (!isViewInvalid()) {
                getView().showData(config);
            }
        }

        /**
         * Without a current paired device this only shows a toast and sends nothing. Otherwise a
         * new SyncEngine sends the period settings for the device's did, and onSetResult receives
         * the Boolean outcome.
         */
        public void syncToDevice() {
            DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
            if (device == null || !device.isPaired()) {
                ToastUtil.showToastResource(R.string.common_hint_device_connect_check);
                return;
            }
            SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
            syncEngine.syncCurseForDeviceId(device.getDid(), true, success -> {this.onSetResult(success);});
        }

        /**
         * Success is silent. On failure, if the view is still valid, it shows an error toast and
         * re-renders the config held by CurseCalendarManager.
         */
        private void onSetResult(Boolean success) {
            if (!success) {
                if (!isViewInvalid()) {
                    ToastUtil.showToastResource(R.string.common_set_error);
                    getView().showData(settings.getConfig());
                }
            }
        }
    }

    @Override
    protected CurseNotifyPresenter createPresenter() {
        return new CurseNotifyPresenter();
    }

    @Override
    protected MvpView<CurseConfig> createView() {
        return this;
    }

    @Override
    protected void initView(View rootView) {
        getTitleBarView().setTitle(R.string.monitor_remind_setting);
        dayOptions = new String[6];
        for (int i = 0; i < 6; i++) {
            dayOptions[i] = getDayLabel(i);
        }
        // Renders whatever config is held so far, which may still be null; showData then leaves
        // the views as they are.
        showData(this.currentSettings);
    }

    @Override
    public void showData(CurseConfig config) {
        // Stored even when views are unbound or config is null, so a later initView or click
        // renders this value.
        this.currentSettings = config;
        if (this.deviceSwitch != null && config != null) {
            // Enables all six controls first, then the lines below disable the day rows whose
            // switch is off; in the reverse order those rows would stay enabled.
            setControlsEnabled(true);
            this.deviceSwitch.setChecked(config.isHardwarePush());
            // The callback is set again on each render and captures this config, so switch changes
            // edit the object shown last.
            this.deviceSwitch.getSwitch().setOnCheckedChangeCallback((checked, button) -> onDeviceSwitchChanged(config, checked, button));
            this.deviceStartView.setEnabled(config.isHardwarePush());
            this.deviceOvumView.setEnabled(config.isHardwarePush());
            this.deviceStartView.setRightValue(getDayLabel(config.getHardwareBeforeMenstruationPush()));
            this.deviceOvumView.setRightValue(getDayLabel(config.getHardwareBeforeOvulationPush()));

            this.appSwitch.setChecked(config.isAppPush());
            this.appSwitch.getSwitch().setOnCheckedChangeCallback((checked, button) -> onAppSwitchChanged(config, checked, button));
            this.appStartView.setEnabled(config.isAppPush());
            this.appOvumView.setEnabled(config.isAppPush());
            this.appStartView.setRightValue(getDayLabel(config.getAppBeforeMenstruationPush()));
            this.appOvumView.setRightValue(getDayLabel(config.getAppBeforeOvulationPush()));
        }
    }

    private void onDeviceSwitchChanged(CurseConfig config, boolean newState, ISwitchButton switchBtn) {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null || !device.isPaired()) {
            // Flips the switch back to its previous state and leaves the config untouched when no
            // paired device can receive the setting.
            switchBtn.setChecked(!newState);
            ToastUtil.showToastResource(R.string.common_hint_device_connect_check);
        } else {
            // Saves before syncing, so the cached config already holds the new switch state when
            // the sync starts.
            config.setHardwarePush(newState);
            presenter.saveSettings(config);
            presenter.syncToDevice();
        }
    }

    private void onAppSwitchChanged(CurseConfig config, boolean newState, ISwitchButton switchBtn) {
        // App reminders need no device, so this saves without a pairing check or sync.
        config.setAppPush(newState);
        presenter.saveSettings(config);
    }

    @OnClick({R.id.deviceStartView, R.id.deviceOvumView, R.id.appStartView, R.id.appOvumView})
    public void onClick(View view) {
        // Refreshes the rows from currentSettings first; the dialog then pre-selects the stored
        // day count for the clicked row.
        showData(this.currentSettings);
        int currentValue;
        DialogInterface.OnClickListener listener;
        switch (view.getId()) {
            // Only reached for an id outside the @OnClick list; it opens the dialog with index 0
            // and no listener.
            default:
                currentValue = 0;
                listener = null;
                break;
            case R.id.appOvumView:
                currentValue = this.currentSettings.getAppBeforeOvulationPush();
                listener = (dialog, which) -> onAppOvumPicked(dialog, which);
                break;
            case R.id.appStartView:
                currentValue = this.currentSettings.getAppBeforeMenstruationPush();
                listener = (dialog, which) -> onAppStartPicked(dialog, which);
                break;
            case R.id.deviceOvumView:
                currentValue = this.currentSettings.getHardwareBeforeOvulationPush();
                listener = (dialog, which) -> onDeviceOvumPicked(dialog, which);
                break;
            case R.id.deviceStartView:
                currentValue = this.currentSettings.getHardwareBeforeMenstruationPush();
                listener = (dialog, which) -> onDeviceStartPicked(dialog, which);
                break;
        }

        DialogHelper.showSingleChoiceDialog(getContext(), R.string.curse_ahead_days, dayOptions, currentValue, listener);
    }

    private void onAppOvumPicked(DialogInterface dialog, int which) {
        this.currentSettings.setAppBeforeOvulationPush(which);
        this.presenter.saveSettings(this.currentSettings);
        // Day choices for the app register a new CurseNotify listener rather than syncing to the
        // device.
        new CurseNotify().registerListener();
    }

    private void onAppStartPicked(DialogInterface dialog, int which) {
        this.currentSettings.setAppBeforeMenstruationPush(which);
        this.presenter.saveSettings(this.currentSettings);
        new CurseNotify().registerListener();
    }

    private void onDeviceOvumPicked(DialogInterface dialog, int which) {
        this.currentSettings.setHardwareBeforeOvulationPush(which);
        this.presenter.saveSettings(this.currentSettings);
        this.presenter.syncToDevice();
    }

    private void onDeviceStartPicked(DialogInterface dialog, int which) {
        this.currentSettings.setHardwareBeforeMenstruationPush(which);
        this.presenter.saveSettings(this.currentSettings);
        this.presenter.syncToDevice();
    }

    public void setControlsEnabled(boolean autoButtonsEnabled) {
        this.deviceSwitch.setEnabled(autoButtonsEnabled);
        this.deviceStartView.setEnabled(autoButtonsEnabled);
        this.deviceOvumView.setEnabled(autoButtonsEnabled);
        this.appSwitch.setEnabled(autoButtonsEnabled);
        this.appStartView.setEnabled(autoButtonsEnabled);
        this.appOvumView.setEnabled(autoButtonsEnabled);
    }

    @NonNull
    private String getDayLabel(int amount) {
        return amount == 0 ?
                getString(R.string.common_close) :
                getString(R.string.curse_notify_before_x_day, amount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_curse_notice;
    }

}
