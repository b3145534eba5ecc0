/*
 * Shows one device's heart-rate monitor settings and sends the user's changes through an
 * AlarmPresenter. onAttach reads the device key, and initView reads the device's
 * "monitor_heart_rate" setting map to build the frequency choices and to hide rows whose flags are
 * false or absent. showData(Ping) then fills every row from the device state and wires each row to
 * its dialog or switch callback. Dialog results and switch changes go to presenter setters, and a
 * toggled switch disables its value row until showData runs again. frequencyValues and
 * displayItems are built together in initView and are read by the same index in showData and in
 * the choice dialog.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.DialogHelper;
import app.ble.setting.view.StepGoalView;
import log.Logger;
import app.proto.messages.Ping;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.AlarmPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 心率监测
 */
public class RateMonitorFragment extends BaseSetFragment implements StepGoalView {

    /**
     * Shows the current monitor frequency; a click opens the frequency choice dialog.
     */
    @BindView(R.id.srav_rate_monitor)
    SetRightArrowView sravRateMonitor;

    @BindView(R.id.ssv_rate_warning)
    SetSwitchView ssvRateWarning;
    @BindView(R.id.srav_rate_warning)
    SetRightArrowView sravRateWarning;

    /**
     * Low-warning switch and value row; initView hides both unless warning_low_enable is true.
     */
    @BindView(R.id.ssv_rate_low_warning)
    SetSwitchView ssvRateLowWarning;
    @BindView(R.id.srav_rate_low_warning)
    SetRightArrowView sravRateLowWarning;

    /**
     * Fitness warning switch and value row; initView sets only the value row's visibility, from
     * fitness_warning_value_enable.
     */
    @BindView(R.id.ssv_rate_sport_warning)
    SetSwitchView ssvFitnessRateWarning;
    @BindView(R.id.srav_rate_sport_warning)
    SetRightArrowView sravFitnessRateWarning;

    /**
     * Read from the "key_param1" fragment argument and null when there are no arguments; used to
     * look up the device and to build the presenter.
     */
    private String deviceKey;

    /**
     * Raw frequency codes split from the comma-separated "frequency" setting, such as -1 or 30;
     * null when that setting is absent.
     */
    private String[] frequencyValues;
    /**
     * Display text and optional note for each entry of frequencyValues, at the same index; the
     * note is an empty string when there is none.
     */
    private List<Pair<String, String>> displayItems;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_rate;
    }

    /**
     * createView returns this through here, so the fragment itself serves as the MVP view.
     */
    protected StepGoalView asView() {
        return this;
    }

    @Override
    protected MvpView createView() {
        return asView();
    }

    /**
     * Fills every row from p and attaches new click and switch callbacks, so each call replaces
     * the handlers from the call before. Monitoring counts as on only when p.mode is 0.
     */
    public void showData(final Ping p) {
        boolean monitor = p.mode == 0;
        int defaultMonitor = 0;
        // Picks the list entry that matches the device state: the -1 entry when monitoring is off,
        // otherwise the entry equal to p.frequency. If none matches the index stays 0, and if
        // several match the last one wins. With "-1,0,1,30", mode 0 and frequency 30 it picks
        // index 3; with mode 1 it picks index 0.
        if (frequencyValues != null) {
            for (int x = 0; x < frequencyValues.length; x++) {
                if (!monitor && Integer.parseInt(frequencyValues[x]) == -1) {
                    defaultMonitor = x;
                } else if (monitor && Integer.parseInt(frequencyValues[x]) == p.frequency) {
                    defaultMonitor = x;
                }
            }
            sravRateMonitor.setRightValue(displayItems.get(defaultMonitor).first);
            // Copied into a variable that is never reassigned so the lambda can capture it.
            int d = defaultMonitor;
            sravRateMonitor.setOnClickListener(v -> showContinuousChoiceDialog(d, v));
        }

        ssvRateWarning.getSwitch().setChecked(p.warningEnabled);
        ssvRateWarning.getSwitch().setOnCheckedChangeCallback(this::onRateWarningToggled);
        // The high-warning switch is usable only while monitoring is on, and its value row also
        // needs the warning enabled.
        ssvRateWarning.setEnabled(monitor);

        sravRateWarning.setRightValue(p.highWarning + getString(R.string.monitor_rate_unit));
        sravRateWarning.setEnabled(monitor && p.warningEnabled);
        sravRateWarning.setOnClickListener(v -> showRateHighDialog(p, v));

        // A missing lowWarning counts as disabled and shows an empty value.
        boolean warningLowEnabled = p.lowWarning != null && p.lowWarning.enabled;
        ssvRateLowWarning.getSwitch().setChecked(warningLowEnabled);
        ssvRateLowWarning.getSwitch().setOnCheckedChangeCallback(this::onRateLowWarningToggled);
        ssvRateLowWarning.setEnabled(monitor);
        // This row's enabled state follows only the low-warning flag, not whether monitoring is
        // on.
        sravRateLowWarning.setEnabled(warningLowEnabled);
        sravRateLowWarning.setRightValue(p.lowWarning == null ? "" : p.lowWarning.count + getString(R.string.monitor_rate_unit));
        sravRateLowWarning.setOnClickListener(v -> showRateLowDialog(p, v));

        // Same null handling as the low warning; the fitness switch's own enabled state is not
        // changed here.
        boolean fitnessWarningEnabled = p.fitnessWarning != null && p.fitnessWarning.enabled;
        ssvFitnessRateWarning.getSwitch().setChecked(fitnessWarningEnabled);
        ssvFitnessRateWarning.getSwitch().setOnCheckedChangeCallback(this::onFitnessRateWarningToggled);
        sravFitnessRateWarning.setEnabled(fitnessWarningEnabled);
        sravFitnessRateWarning.setRightValue(p.fitnessWarning == null ? "" : p.fitnessWarning.count + getString(R.string.monitor_rate_unit));
        sravFitnessRateWarning.setOnClickListener(v -> showFitnessRateLimitDialog(p, v));
    }

    @Override
    protected AlarmPresenter createPresenter() {
        // deviceKey has to be set by onAttach before this runs, otherwise null is passed.
        return new AlarmPresenter(deviceKey);
    }

    @Override
    public void reload() {
        // Shows the generic setting-error toast and does not fetch anything again.
        ToastUtil.showToastResource(R.string.common_set_error);
    }

    @Override
    protected void initView(View rootView) {
        getTitleBarView().setTitleText(R.string.ble_settings_monitor_rate);

        // Requires a device for deviceKey and a map for "monitor_heart_rate".
        Map<String, String> settingMap = DeviceManager.getInstance().getDeviceById(deviceKey).getSettingMap("monitor_heart_rate");

        String frequency = settingMap.get("frequency");
        // Boolean.parseBoolean gives false for a missing key, so an absent flag hides the matching
        // rows below.
        boolean warningLowEnabled = Boolean.parseBoolean(settingMap.get("warning_low_enable"));
        boolean fitnessRateAlarmEnabled = Boolean.parseBoolean(settingMap.get("fitness_warning_value_enable"));

        // Without a frequency setting both lists stay null, and showData leaves the frequency row
        // untouched.
        if (frequency != null) {
            // Entries that are not integers throw NumberFormatException here and in
            // showData.
            frequencyValues = frequency.split(",");
            displayItems = new ArrayList<>();
            for (int x = 0; x < frequencyValues.length; x++) {
                // getFrequencyText and getFrequencyNote read frequencyValues.length, so the array
                // has to be assigned before this loop.
                String t = getFrequencyText(Integer.parseInt(frequencyValues[x]));
                String desc = getFrequencyNote(Integer.parseInt(frequencyValues[x]));
                displayItems.add(new Pair<>(t, desc));
            }
        }

        ssvRateLowWarning.setVisibility(warningLowEnabled ? View.VISIBLE : View.GONE);
        sravRateLowWarning.setVisibility(warningLowEnabled ? View.VISIBLE : View.GONE);
        sravFitnessRateWarning.setVisibility(fitnessRateAlarmEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        // deviceKey is assigned before super.onAttach, so any base-class code run from onAttach
        // already sees it.
        if (getArguments() != null) {
            deviceKey = getArguments().getString("key_param1");
        }
        super.onAttach(context);
    }

    /**
     * The label depends on list size. With more than two entries, -1 is close, 0 is auto, 1 is
     * continuous, and any other code goes into the unit format, so 30 is shown with that format.
     * With two or fewer entries, -1 is close, 1 is open, and 0 falls through to the unit format.
     */
    private String getFrequencyText(int frequency) {
        String text;
        if (frequencyValues.length > 2) {
            if (frequency == -1) {
                text = getString(R.string.common_close);
            } else if (frequency == 0) {
                text = getString(R.string.detection_mode_auto);
            } else if (frequency == 1) {
                text = getString(R.string.monitor_rate_continue);
            } else {
                text = getString(R.string.monitor_rate_unit_format, frequency);
            }
        } else if (frequency == -1) {
            text = getString(R.string.common_close);
        } else if (frequency == 1) {
            text = getString(R.string.common_open);
        } else {
            text = getString(R.string.monitor_rate_unit_format, frequency);
        }
        return text;
    }

    /**
     * Only entry 1 of a two-entry list gets a note; every other case returns "", which hides the
     * note line in the choice dialog.
     */
    private String getFrequencyNote(int frequency) {
        if (frequencyValues.length == 2 && frequency == 1) {
            return getString(R.string.spo2_monitor_low_frequency);
        }
        return "";
    }

    /**
     * Lists displayItems with entry d checked and passes d as the preselected index; a pick goes
     * to onFrequencyChosen.
     */
    private void showContinuousChoiceDialog(int d, View v) {
        DialogHelper.showAdapterDialog(getContext(), R.string.monitor_rate_continuous,
                new ArrayAdapter<Pair<String, String>>(getContext(), R.layout.ml_alertdialog_singlechoice_desc_v6, R.id.ml_alertdialog_text1, displayItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // ArrayAdapter fills the text view from the item's toString, so the text
                        // is set again from p.first below.
                        View v = super.getView(position, convertView, parent);
                        Pair<String, String> p = getItem(position);
                        CheckedTextView itemView = v.findViewById(R.id.ml_alertdialog_text1);
                        TextView descView = v.findViewById(R.id.ml_alertdialog_desc);
                        itemView.setChecked(position == d);
                        itemView.setText(p.first);
                        // An empty note hides the description line; a recycled view needs the
                        // visibility set both ways.
                        if (TextUtils.isEmpty(p.second)) {
                            descView.setVisibility(View.GONE);
                        } else {
                            descView.setText(p.second);
                            descView.setVisibility(View.VISIBLE);
                        }
                        return v;
                    }
                }, d, this::onFrequencyChosen);
    }

    /**
     * The value row stays disabled until showData sets it again.
     */
    private void onRateWarningToggled(boolean checked, ISwitchButton switchButton) {
        sravRateWarning.setEnabled(false);
        ((AlarmPresenter) presenter).setStrict(checked);
    }

    private void onRateLowWarningToggled(boolean checked, ISwitchButton switchButton) {
        // As with the high warning, the value row stays disabled until showData sets it again.
        sravRateLowWarning.setEnabled(false);
        ((AlarmPresenter) presenter).setSecondFlag(checked);
    }

    private void onFitnessRateWarningToggled(boolean checked, ISwitchButton switchButton) {
        // The value row stays disabled until showData sets it again.
        sravFitnessRateWarning.setEnabled(false);
        ((AlarmPresenter) presenter).setFirstFlag(checked);
    }

    private void showRateHighDialog(final Ping p, View v) {
        // Passes 220 and 100 as the picker bounds and preselects the current high warning;
        // cancelling only logs.
        DialogHelper.showNumberPickerDialog(getContext(), R.string.monitor_rate_high_limit, R.string.monitor_rate_unit, 220, 100, p.highWarning, this::setRateHighWarning,
                () -> Logger.log("RateMonitorFragment", "setRateHighWarning cancel"));

    }

    private void showRateLowDialog(final Ping p, View v) {
        // Bounds 80 and 20; preselects 60 when the device reports no low warning.
        DialogHelper.showNumberPickerDialog(getContext(), R.string.monitor_rate_low, R.string.monitor_rate_unit, 80, 20, p.lowWarning != null ? p.lowWarning.count : 60, this::setRateLowWarning,
                () -> Logger.log("RateMonitorFragment", "setRateLowWarning cancel"));
    }

    private void showFitnessRateLimitDialog(final Ping p, View v) {
        // Same bounds as the high warning; preselects 180 when there is no fitness warning.
        DialogHelper.showNumberPickerDialog(getContext(), R.string.monitor_fitness_rate_limit, R.string.monitor_rate_unit, 220, 100, p.fitnessWarning != null ? p.fitnessWarning.count : 180, this::setFitnessRateLimit,
                () -> Logger.log("RateMonitorFragment", "setRateLowWarning cancel"));
    }

    /**
     * which indexes frequencyValues. Choosing -1 while the current device's getDeviceModule()
     * returns 56001 needs a confirmation before anything is sent. Every other choice is sent at
     * once.
     */
    private void onFrequencyChosen(DialogInterface dialog, int which) {
        final int frequency = Integer.parseInt(frequencyValues[which]);
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null && deviceModel.getDeviceModule() == 56001 && frequency == -1) {
            // The choice dialog is closed before the confirmation opens, so cancelling leaves no
            // list open and sends nothing.
            dialog.dismiss();
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(R.string.rate_monitor_close_confirm);
            // Only the positive button sends the -1 code.
            builder.setPositiveButton(R.string.common_confirm, (dialog1, which1) -> confirmCloseRateMonitor(frequency, dialog1, which1));
            builder.setNegativeButton(R.string.common_cancel, (dialog1, which1) -> dialog.dismiss());
            builder.show();
        } else {
            ((AlarmPresenter) presenter).setRepeat(frequency);
        }
    }

    /**
     * Sends the confirmed code, then closes the confirmation dialog.
     */
    private void confirmCloseRateMonitor(int frequency, DialogInterface dialog, int which) {
        ((AlarmPresenter) presenter).setRepeat(frequency);
        dialog.dismiss();
    }

    /**
     * Each of these three setters forwards the picked value unchanged to its presenter call.
     */
    private void setRateHighWarning(final Integer interval) {
        ((AlarmPresenter) presenter).setInterval(interval);
    }

    private void setRateLowWarning(final Integer offset) {
        ((AlarmPresenter) presenter).setOffset(offset);
    }

    private void setFitnessRateLimit(final Integer duration) {
        ((AlarmPresenter) presenter).setDuration(duration);
    }
}
