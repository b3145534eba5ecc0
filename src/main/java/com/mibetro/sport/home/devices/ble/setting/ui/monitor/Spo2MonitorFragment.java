/*
 * Shows and edits a device's blood-oxygen monitoring settings. initView reads the allowed status
 * and frequency values from the device's setting arrays into parallel value and label arrays.
 * showData then draws the current values from a Chat message and finds the array index of each
 * one, so the click listeners open single-choice dialogs with that index checked. A dialog choice
 * is turned back into its value and passed to the presenter: status through setSecondary and
 * frequency through setPrimary. initView has to run before showData, or both lookups fall back to
 * index 0.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;

import app.ble.setting.view.ConnectionView;
import app.device.manager.DeviceManager;
import app.proto.messages.Chat;
import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.PriorityPresenter;

public class Spo2MonitorFragment extends BaseSetFragment<ConnectionView, PriorityPresenter> implements ConnectionView {

    @BindView(R.id.srav_spo2_monitor)
    SetRightArrowView spo2Monitor;
    @BindView(R.id.srav_spo2_frequency)
    SetRightArrowView spo2Frequency;

    /**
     * Parallel arrays: monitorStatusVals[i] is the value sent for the label monitorStatusStrs[i].
     * Both stay null when the device lists no status values.
     */
    private int[] monitorStatusVals;
    /**
     * In the same way, frequencyVals[i] pairs with frequencyStrs[i], the rate text shown in the
     * frequency dialog.
     */
    private int[] frequencyVals;

    private String[] monitorStatusStrs;
    private String[] frequencyStrs;

    /**
     * Holds one pair per frequency value, the formatted rate and its low or high label, filled in
     * initView.
     */
    private ArrayAdapter<Pair<String, String>> frequencyAdapter;

    /**
     * Only 10 and 30 have a label; every other value yields an empty label.
     */
    private String getStrByFrequency(int frequency) {
        if (frequency == 10) {
            return getString(R.string.spo2_monitor_low_frequency);
        } else if (frequency == 30) {
            return getString(R.string.spo2_monitor_high_frequency);
        }
        return "";
    }

    private String getDescStr(int count) {
        return getString(R.string.monitor_rate_unit_format, count);
    }

    /**
     * Maps status 0, 1 and 2 to the close, sleep and all-day labels; any other status gets an
     * empty label.
     */
    private String getSpo2MonitorStr(int status) {
        if (status == 0) {
            return getString(R.string.common_close);
        } else if (status == 1) {
            return getString(R.string.monitor_spo2_sleep);
        } else if (status == 2) {
            return getString(R.string.monitor_spo2_allday);
        }
        return "";
    }

    /**
     * The dialog opens with position checked and hands the chosen index to onMonitorSelected.
     */
    private void showMonitorDialog(int position, View anchor) {
        DialogHelper.showSingleChoiceDialog(getContext(),
                R.string.monitor_spo2_monitor, monitorStatusStrs, position,
                (dialog, which) -> onMonitorSelected(dialog, which));
    }

    private void showFrequencyDialog(int position, View anchor) {
        DialogHelper.showSingleChoiceDialog(getContext(),
                R.string.monitor_spo2_frequency, frequencyStrs, position,
                (dialog, which) -> onFrequencySelected(dialog, which));
    }

    private void onMonitorSelected(DialogInterface dialog, int which) {
        // which indexes the same arrays the dialog labels were built from, so it maps back to the
        // device's own status value.
        presenter.setSecondary(monitorStatusVals[which]);
    }

    private void onFrequencySelected(DialogInterface dialog, int which) {
        // The chosen index maps back through frequencyVals to the value the device listed.
        presenter.setPrimary(frequencyVals[which]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_spo2;
    }

    @Override
    protected ConnectionView createView() {
        asSpo2View();
        return this;
    }

    public void showData(Chat chat) {
        spo2Monitor.setRightValue(getSpo2MonitorStr(chat.status));
        // The frequency row shows the formatted rate text, not the low or high label.
        spo2Frequency.setRightValue(getDescStr(chat.frequency));
        // With status 0 the frequency row is disabled.
        spo2Frequency.setEnabled(chat.status != 0);

        // Finds the dialog index of the current status. Index 0 is kept when the value is not
        // listed or the arrays were never filled. Example: values [0,1,2] and status 2 give index
        // 2.
        int monitorSelected = 0;
        for (int i = 0; monitorStatusVals != null && i < monitorStatusVals.length; i++) {
            if (monitorStatusVals[i] == chat.status) {
                monitorSelected = i;
                break;
            }
        }
        final int finalMonitorSelected = monitorSelected;
        // Listeners are replaced on every showData call, so each dialog opens at the latest index.
        spo2Monitor.setOnClickListener(v -> showMonitorDialog(finalMonitorSelected, v));
        int frequencySelected = 0;
        for (int i = 0; frequencyVals != null && i < frequencyVals.length; i++) {
            if (frequencyVals[i] == chat.frequency) {
                frequencySelected = i;
                break;
            }
        }
        final int finalFrequencySelected = frequencySelected;
        spo2Frequency.setOnClickListener(v -> showFrequencyDialog(finalFrequencySelected, v));
    }


    @Override
    protected PriorityPresenter createPresenter() {
        return new PriorityPresenter(param);
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_monitor_spo2);

        // Both arrays come from the device's settings under monitor_spo2. Integer.parseInt throws
        // NumberFormatException on any entry that is not a whole number.
        String[] monitorSpo2States = DeviceManager.getInstance().getDeviceById(param).getSettingArray("monitor_spo2", "status");
        String[] monitorSpo2Frequencys = DeviceManager.getInstance().getDeviceById(param).getSettingArray("monitor_spo2", "frequency");
        if (monitorSpo2States != null && monitorSpo2States.length > 0) {
            monitorStatusVals = new int[monitorSpo2States.length];
            monitorStatusStrs = new String[monitorSpo2States.length];
            for (int i = 0; i < monitorSpo2States.length; i++) {
                monitorStatusVals[i] = Integer.parseInt(monitorSpo2States[i]);
                monitorStatusStrs[i] = getSpo2MonitorStr(monitorStatusVals[i]);
            }
        }
        if (monitorSpo2Frequencys != null && monitorSpo2Frequencys.length > 0) {
            frequencyVals = new int[monitorSpo2Frequencys.length];
            frequencyStrs = new String[monitorSpo2Frequencys.length];
            // Each row shows the pair's first string as the title and its second string as the
            // description.
            frequencyAdapter = new ArrayAdapter<Pair<String, String>>(getContext(), R.layout.ml_alertdialog_singlechoice_desc_v6) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Pair<String, String> item = getItem(position);
                    CheckedTextView titleView = view.findViewById(R.id.ml_alertdialog_text1);
                    TextView valueView = view.findViewById(R.id.ml_alertdialog_desc);
                    titleView.setText(item.first);
                    valueView.setText(item.second);
                    return view;
                }
            };
            // Example: entries ["10","30"] give frequencyVals [10,30] and two adapter pairs, each
            // a formatted rate with its low or high label.
            for (int i = 0; i < monitorSpo2Frequencys.length; i++) {
                frequencyVals[i] = Integer.parseInt(monitorSpo2Frequencys[i]);
                frequencyStrs[i] = getDescStr(frequencyVals[i]);
                frequencyAdapter.add(new Pair<>(frequencyStrs[i], getStrByFrequency(frequencyVals[i])));
            }
        }
    }

    protected ConnectionView asSpo2View() {
        return this;
    }
}
