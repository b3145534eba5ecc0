/*
 * Shows one device's sedentary reminder settings and sends changes through a ScheduledPresenter
 * built from the inherited param. initView sets the title, shows the nap and stretch rows
 * according to the device's "monitor_sedentary" flags and attaches the three switch callbacks
 * once. showData(Settings3) fills the switch states and the start and end times and wires the time
 * rows to time pickers. A switch change disables the rows it affects and passes the new state to
 * the presenter, and those rows come back only when showData runs again.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.DialogHelper;
import app.ble.setting.view.SleepView;
import log.Logger;
import app.proto.messages.Settings3;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.ScheduledPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.Map;

/**
 * 久坐
 */
public class SedentaryMonitorFragment extends BaseSetFragment implements SleepView {

    /**
     * Main switch, checked from settings.visible; its state decides whether the four rows below
     * are enabled.
     */
    @BindView(R.id.ssv_sedentary_monitor)
    SetSwitchView sedentaryMonitor;

    @BindView(R.id.monitor_sit_setting_start)
    SetRightArrowView start;

    @BindView(R.id.monitor_sit_setting_end)
    SetRightArrowView end;

    @BindView(R.id.ssv_sedentary_nap_disable)
    SetSwitchView sedentaryNapDisable;

    @BindView(R.id.ssv_sedentary_stretch_guide)
    SetSwitchView sedentaryStretchGuide;

    @Override
    protected MvpView createView() {
        return asView();
    }

    protected SleepView asView() {
        return this;
    }

    @Override
    protected ScheduledPresenter createPresenter() {
        // param is also passed to getDeviceById in initView, so it serves as the device id.
        return new ScheduledPresenter(param);
    }

    @Override
    public void reload() {
        ToastUtil.showToastResource(R.string.common_set_error);
    }

    /**
     * Missing primary or secondary times show as 09:00 and 21:00, the same defaults the pickers
     * start from. The click listeners are replaced on each call and capture this settings object.
     */
    public void showData(Settings3 settings) {
        sedentaryMonitor.setChecked(settings.visible);
        setTimeItemsEnabled(settings.visible);
        start.setRightValue(formatTime(settings.primary != null ? settings.primary.hour : 9, settings.primary != null ? settings.primary.minute : 0));
        end.setRightValue(formatTime(settings.secondary != null ? settings.secondary.hour : 21, settings.secondary != null ? settings.secondary.minute : 0));
        sedentaryNapDisable.setChecked(settings.active);

        start.setOnClickListener(v -> showStartTimePicker(settings, v));
        end.setOnClickListener(v -> showEndTimePicker(settings, v));
    }

    /**
     * Pads each part to two digits: 9 and 5 give "09:05", and 21 and 30 give "21:30".
     */
    private String formatTime(int hour, int minute) {
        String hourText = Integer.toString(hour);
        String minuteText = Integer.toString(minute);
        if (hour < 10) {
            hourText = "0" + hourText;
        }
        if (minute < 10) {
            minuteText = "0" + minuteText;
        }
        return hourText + ":" + minuteText;
    }

    private void showStartTimePicker(Settings3 settings, View v) {
        // Opens at the stored start time or 09:00; a picked time goes to setStartTime, and the
        // error path only logs.
        DialogHelper.showTimePickerDialog(getContext(), R.string.setting_start_time, settings.primary != null ? settings.primary.hour : 9, settings.primary != null ? settings.primary.minute : 0,
                this::setStartTime,
                () -> Logger.log("SedentaryMonitorFragment", "setSedentaryMonitorStart pick error"));

    }

    private void showEndTimePicker(Settings3 settings, View v) {
        // Opens at the stored end time or 21:00.
        DialogHelper.showTimePickerDialog(getContext(), R.string.setting_end_time, settings.secondary != null ? settings.secondary.hour : 21, settings.secondary != null ? settings.secondary.minute : 0,
                this::setEndTime,
                () -> Logger.log("SedentaryMonitorFragment", "setSedentaryMonitorEnd pick error"));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_sedentary;
    }

    @Override
    protected void initView(View rootView) {
        getTitleBarView().setTitleText(R.string.ble_settings_monitor_sedentary);

        Map<String, String> settingMap = DeviceManager.getInstance().getDeviceById(param).getSettingMap("monitor_sedentary");
        // Without a settings map, the nap and stretch rows keep the visibility given by the
        // layout.
        if (settingMap != null) {
            // A missing key parses as false and hides its row.
            boolean no_disturb_enable = Boolean.parseBoolean(settingMap.get("no_disturb_enable"));
            boolean stretch_enable = Boolean.parseBoolean(settingMap.get("stretch_enable"));
            sedentaryNapDisable.setVisibility(no_disturb_enable ? View.VISIBLE : View.GONE);
            sedentaryStretchGuide.setVisibility(stretch_enable ? View.VISIBLE : View.GONE);

        }

        // Callbacks are attached once here. showData only updates state.
        sedentaryMonitor.getSwitch().setOnCheckedChangeCallback(this::onSedentaryMonitorToggled);
        sedentaryNapDisable.getSwitch().setOnCheckedChangeCallback(this::onNapDisableToggled);
        sedentaryStretchGuide.getSwitch().setOnCheckedChangeCallback(this::onStretchGuideToggled);
    }

    /**
     * All dependent rows are disabled whichever way the switch moved. They come back only through
     * showData.
     */
    private void onSedentaryMonitorToggled(boolean checked, ISwitchButton switchButton) {
        setTimeItemsEnabled(false);
        ((ScheduledPresenter) presenter).setActive(checked);
    }

    private void onNapDisableToggled(boolean checked, ISwitchButton switchButton) {
        // The switch disables itself until showData enables it again through setTimeItemsEnabled.
        sedentaryNapDisable.setEnabled(false);
        ((ScheduledPresenter) presenter).setPaused(checked);
    }

    private void onStretchGuideToggled(boolean checked, ISwitchButton switchButton) {
        // Same as the nap switch: disabled until showData enables it again.
        sedentaryStretchGuide.setEnabled(false);
        ((ScheduledPresenter) presenter).setLevel(checked);
    }

    /**
     * The picked start time goes to setScheduleRange and the end time to setWindowRange, with hour
     * and minute unchanged.
     */
    private void setStartTime(final Integer hour, final Integer minute) {
        ((ScheduledPresenter) presenter).setScheduleRange(hour, minute);
    }

    private void setEndTime(final Integer hour, final Integer minute) {
        ((ScheduledPresenter) presenter).setWindowRange(hour, minute);
    }

    /**
     * Covers both time rows and both extra switches but not the main switch, so the main switch
     * stays usable while the others are off.
     */
    private void setTimeItemsEnabled(boolean enabled) {
        start.setEnabled(enabled);
        end.setEnabled(enabled);
        sedentaryNapDisable.setEnabled(enabled);
        sedentaryStretchGuide.setEnabled(enabled);
    }
}
