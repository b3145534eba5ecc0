/*
 * Controls night mode through an on/off switch and two rows for the start and end times. Flipping
 * the switch disables all three rows and sends a mode value to a WindowPresenter. showData later
 * enables them again, shows both times, and rebinds the rows' click listeners to the WindowSetting
 * it received. Tapping a row opens a time picker seeded from that setting, and a confirmed pick is
 * forwarded to the presenter. reload enables every row after the base reload.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import app.ble.setting.view.SportModeView;
import app.util.DialogHelper;
import log.Logger;
import app.proto.messages.WindowSetting;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.WindowPresenter;

public class NightModeFragment extends BaseSetFragment<SportModeView, WindowPresenter> implements SportModeView {

    @BindView(R.id.ssv_night_mode)
    SetSwitchView nightModeMonitor;
    @BindView(R.id.night_mode_setting_start)
    SetRightArrowView start;
    @BindView(R.id.night_mode_setting_end)
    SetRightArrowView end;

    @Override
    protected WindowPresenter createPresenter() {
        return new WindowPresenter(param);
    }

    protected SportModeView asMvpView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_night_mode);
        nightModeMonitor.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> onNightModeToggled(isChecked, button));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_night_mode;
    }

    @Override
    protected SportModeView createView() {
        return asMvpView();
    }

    /**
     * Pads each part to at least two digits, so formatTime(7, 5) gives "07:05" and formatTime(22,
     * 30) gives "22:30".
     */
    private String formatTime(int h, int m) {
        String sh = Integer.toString(h);
        String sm = Integer.toString(m);

        if(h < 10) {
            sh = "0" + sh;
        }

        if(m < 10) {
            sm = "0" + sm;
        }

        return sh + ":" + sm;
    }

    /**
     * The picker is seeded with primary.start as the hour and primary.end as the minute, and falls
     * back to 22:00 when the setting has no primary window. Cancelling only logs.
     */
    private void onStartTimeClick(WindowSetting nightMode, View view) {
        DialogHelper.showTimePickerDialog(getContext(),
                R.string.setting_start_time,
                nightMode.primary != null ? nightMode.primary.start : 22,
                nightMode.primary != null ? nightMode.primary.end : 0,
                this::applyStartTime,
                () -> Logger.debug("NightModeFragment", "setStartTime pick cancel"));
    }

    /**
     * Works like the start picker but is seeded from the secondary window, with 6:00 as the
     * fallback when that window is absent.
     */
    private void onEndTimeClick(WindowSetting nightMode, View view) {
        DialogHelper.showTimePickerDialog(getContext(),
                R.string.setting_end_time,
                nightMode.secondary != null ? nightMode.secondary.start : 6,
                nightMode.secondary != null ? nightMode.secondary.end : 0,
                this::applyEndTime,
                () -> Logger.debug("NightModeFragment", "setEndTime pick cancel"));
    }

    /**
     * The switch and both time rows stay disabled until showData or reload enables them again.
     */
    private void onNightModeToggled(boolean isChecked, ISwitchButton view) {
        nightModeMonitor.setEnabled(false);
        setTimeRangeEnabled(false);
        // On sends mode 3 and off sends mode 1, and these are the only two values this fragment
        // sends.
        int mode = isChecked? 3: 1;
        presenter.setValue(mode);
    }

    private void applyStartTime(Integer h, Integer m) {
        presenter.setSecondaryWindow(h, m);
    }

    private void applyEndTime(Integer h, Integer m) {
        presenter.setWindow(h, m);
    }

    private void setTimeRangeEnabled(boolean enabled) {
        start.setEnabled(enabled);
        end.setEnabled(enabled);
    }

    public void showData(WindowSetting nightMode) {
        nightModeMonitor.setEnabled(true);
        // Mode 1 is the only value shown as off. Mode 3, or any other value, checks the switch and
        // enables both time rows.
        boolean isChecked = nightMode.mode != 1;
        nightModeMonitor.setChecked(isChecked);
        setTimeRangeEnabled(isChecked);
        // A missing window leaves that row's earlier text unchanged.
        if (nightMode.primary != null) {
            start.setRightValue(formatTime(nightMode.primary.start, nightMode.primary.end));
        }
        if (nightMode.secondary != null) {
            end.setRightValue(formatTime(nightMode.secondary.start, nightMode.secondary.end));
        }

        // Listeners are replaced on every showData call, so each picker opens with the most
        // recently shown WindowSetting values.
        start.setOnClickListener((v) -> {
            onStartTimeClick(nightMode, v);
        });

        end.setOnClickListener((v) -> {
            onEndTimeClick(nightMode, v);
        });
    }

    @Override
    public void reload() {
        // Unlike showData, reload enables both time rows whether night mode is on or not.
        super.reload();
        nightModeMonitor.setEnabled(true);
        setTimeRangeEnabled(true);
    }

}
