/*
 * Screen for a bed-time mode: a switch turns the mode on or off, and two arrow rows show and edit
 * two time spans through TimeRangePresenter. Toggling the switch disables it and both rows, then
 * calls setMode. showData, given a Transfer, re-enables the switch, enables the rows only when
 * mode is 2, fills their text as HH:MM and installs click listeners. Those listeners open time
 * pickers seeded from the same Transfer. Picks from the start row go to setTimeRange, and picks
 * from the end row go to setAltTimeRange.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import butterknife.BindView;

import app.ble.setting.view.ProductInfoView;
import log.Logger;
import app.proto.messages.Transfer;
import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.TimeRangePresenter;

public class BedTimeModeFragment extends BaseSetFragment<ProductInfoView, TimeRangePresenter>
        implements ProductInfoView {

    @BindView(R.id.ssv_bed_time_monitor)
    SetSwitchView bedTimeMonitor;

    @BindView(R.id.bed_time_monitor_setting_start)
    SetRightArrowView start;

    @BindView(R.id.bed_time_monitor_setting_end)
    SetRightArrowView end;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_bed_time;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_monitor_bed_time);
        // The switch stays disabled until showData re-enables it; no other code in this class
        // does.
        bedTimeMonitor.getSwitch().setOnCheckedChangeCallback((checked, view1) -> {
            bedTimeMonitor.setEnabled(false);
            setTimeRowsEnabled(false);
            // 2 switches bed-time mode on, 1 switches it off
            final int value = checked ? 2 : 1;
            presenter.setMode(value);
        });
    }

    /**
     * Called with false on each toggle, and in showData with true only when the mode is 2.
     */
    private void setTimeRowsEnabled(boolean b) {
        start.setEnabled(b);
        end.setEnabled(b);
    }

    @Override
    protected TimeRangePresenter createPresenter() {
        return new TimeRangePresenter(param);
    }

    @Override
    protected ProductInfoView createView() {
        return this.asView();
    }

    protected ProductInfoView asView() {
        return this;
    }

    public void showData(final Transfer transfer) {
        bedTimeMonitor.setEnabled(true);
        final boolean isChecked = transfer.mode == 2;
        setTimeRowsEnabled(isChecked);
        bedTimeMonitor.setChecked(isChecked);
        // A null detail or span leaves the row's previous text unchanged.
        if (transfer.detail != null) {
            if (transfer.detail.primary != null) {
                start.setRightValue(formatTime(transfer.detail.primary.start,
                        transfer.detail.primary.end));
            }
            if (transfer.detail.secondary != null) {
                end.setRightValue(formatTime(transfer.detail.secondary.start,
                        transfer.detail.secondary.end));
            }
        }
        // The listeners are replaced on every showData call, so the pickers open at the spans from
        // the latest Transfer.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickStartTime(transfer, view);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickEndTime(transfer, view);
            }
        });
    }

    private void pickStartTime(final Transfer transfer, View view) {
        // The span's start and end are passed as the two time values, the same way formatTime
        // treats them as hour and minute; with no detail or no primary span the picker opens at 22
        // and 0.
        DialogHelper.showTimePickerDialog(getContext(),
                R.string.setting_start_time,
                transfer.detail != null && transfer.detail.primary != null ? transfer.detail.primary.start : 22,
                transfer.detail != null && transfer.detail.primary != null ? transfer.detail.primary.end : 0,
                (r, v) -> saveStartTime(r, v),
                () -> Logger.log("BedTimeModeFragment", "setBedTime" +
                        " pick cancel"));
    }

    private void pickEndTime(final Transfer transfer, View view) {
        // Same pattern as pickStartTime, but it uses the secondary span and falls back to 7 and 0.
        DialogHelper.showTimePickerDialog(getContext(),
                R.string.setting_end_time,
                transfer.detail != null && transfer.detail.secondary != null ? transfer.detail.secondary.start : 7,
                transfer.detail != null && transfer.detail.secondary != null ? transfer.detail.secondary.end : 0,
                (r, v) -> saveEndTime(r, v),
                () -> Logger.log("BedTimeModeFragment", "setGetupTime" +
                        " pick cancel"));
    }

    /**
     * The start row's pick goes to setTimeRange and the end row's pick goes to setAltTimeRange.
     */
    private void saveStartTime(Integer hour, Integer minute) {
        presenter.setTimeRange(hour, minute);
    }
    private void saveEndTime(Integer hour, Integer minute) {

        presenter.setAltTimeRange(hour, minute);
    }

    /**
     * Zero-pads each part below 10. For example, (7, 5) gives "07:05", and (22, 30) stays "22:30".
     */
    private String formatTime(int hour, int minute) {
        String hourMsg = Integer.toString(hour);
        String minuteMsg = Integer.toString(minute);
        if (hour < 10) {
            hourMsg = "0" + hourMsg;
        }

        if (minute < 10) {
            minuteMsg = "0" + minuteMsg;
        }

        return hourMsg + ":" + minuteMsg;
    }

}
