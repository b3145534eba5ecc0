/*
 * Edits the device's wrist-raise screen wake setting: a mode chosen from a list, plus start and
 * end times that are active only in mode 1. Confirmed values show what the device last accepted,
 * and pending values hold a change in flight. Each edit resets pending from confirmed, applies the
 * change and sends all pending values through the view model. The saveResult observer copies
 * pending into confirmed only on success. Loading goes through loadHeartDetectInfo, and the result
 * arrives in onChanged.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.proto.messages.Span;
import app.proto.messages.UserProfile;
import app.util.TimeUtils;
import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.home.devices.ble.setting.presenter.WristViewModel;
import com.xiaomi.common.util.StringUtils;
import com.xiaomi.common.util.ToastUtil;

public class WristScreenFragment extends BaseTitleBarFragment implements Observer<UserProfile> {

    @BindView(R.id.start)
    SetRightArrowView mStartView;
    @BindView(R.id.end)
    SetRightArrowView mEndView;
    @BindView(R.id.state)
    SetRightArrowView mStateView;
    @BindView(R.id.content_view)
    View mContentView;

    private WristViewModel viewModel;
    /**
     * Until the device answers, the window defaults to 08:00 to 22:00 with mode 1.
     */
    private int startHour = 8;
    private int startMinute;
    private int endHour = 22;
    private int endMinute;
    private int wakeState = 1;
    private int pendingStartHour = 8;
    private int pendingStartMinute = startMinute;
    private int pendingEndHour = 22;
    private int pendingEndMinute = endMinute;
    private int pendingWakeState = 1;

    /**
     * The application, the mode labels and the current device are read once, when the fragment is
     * constructed, not when its view is made.
     */
    private WearableApplication app = WearableApplication.getInstance();
    private String[] wakeStates = app.getResources().getStringArray(R.array.screen_wake_states);
    private DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();

    private void onWakeStateSelected(DialogInterface dialog, int which) {
        resetPendingToConfirmed();
        // which is the chosen row of wakeStates, so it is used directly as the mode index.
        pendingWakeState = which;
        saveSettings();
        dialog.dismiss();
    }

    /**
     * Runs only on confirm; the hour and minute come from the picker and are unboxed into
     * adjustTime.
     */
    private void onTimePicked(TimePicker picker, boolean isStart, DialogInterface dialog, int which) {
        Integer hour = picker.getCurrentHour();
        Integer minute = picker.getCurrentMinute();
        adjustTime(isStart, hour, minute);
    }

    private void onSaveResult(boolean r) {
        dismissLoading();
        if (r) {
            // On success the pending values become the confirmed ones and the rows are redrawn. On
            // failure the confirmed values stay, and the next edit resets pending from them.
            startHour = pendingStartHour;
            startMinute = pendingStartMinute;
            endHour = pendingEndHour;
            endMinute = pendingEndMinute;
            wakeState = pendingWakeState;
            updateWakeState(wakeState);
            showTime(true, startHour, startMinute);
            showTime(false, endHour, endMinute);
        } else {
            ToastUtil.showToastResource(R.string.common_set_error);
        }
    }

    private void requestData() {
        showDefaultLoading();
        // The content stays hidden until onChanged receives a profile.
        mContentView.setVisibility(View.GONE);
        viewModel.loadHeartDetectInfo((WearDeviceModel) device);
    }

    private void showWakeStateDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(StringUtils.getString(app, R.string.wrist_screen_wake));
        // The dialog opens on the confirmed mode, and picking a row saves at once, with no extra
        // confirm step.
        builder.setSingleChoiceItems(wakeStates, wakeState, (dialog, which) -> onWakeStateSelected(dialog, which));
        builder.create().show();
    }

    private void showTimePicker(boolean isStart) {
        TimePicker timePicker = new TimePicker(activity);
        timePicker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        timePicker.setIs24HourView(true);
        // The picker opens on the confirmed time of the side being edited, not on a pending one.
        timePicker.setCurrentHour(isStart ? startHour : endHour);
        timePicker.setCurrentMinute(isStart ? startMinute : endMinute);

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setHeader(getString(isStart ? R.string.wrist_screen_wake_start : R.string.wrist_screen_wake_end), true);
        builder.setBackground(R.drawable.common_popup_bg);
        builder.setView(timePicker, 0, 0, 0, 0);
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onTimePicked(timePicker, isStart, dialog, which));
        builder.setGravity(Gravity.BOTTOM);
        builder.create().show();
    }

    private void applyEndTime(Span endTime) {
        pendingEndHour = endHour = endTime.hour;
        pendingEndMinute = endMinute = endTime.minute;
    }

    /**
     * data.mode indexes wakeStates later, so it must be a valid index into that array.
     */
    private void applyData(UserProfile data) {
        // Sets both the confirmed and the pending copies, so the first edit starts from the
        // device's values. A missing start or end time keeps its earlier value.
        pendingWakeState = wakeState = data.mode;
        if (data.startTime != null) {
            showTime(true, data.startTime.hour, data.startTime.minute);
            applyStartTime(data.startTime);
        }
        if (data.endTime != null) {
            showTime(false, data.endTime.hour, data.endTime.minute);
            applyEndTime(data.endTime);
        }
        updateWakeState(data.mode);
    }

    private void applyStartTime(Span startTime) {
        pendingStartHour = startHour = startTime.hour;
        pendingStartMinute = startMinute = startTime.minute;
    }

    private void saveSettings() {
        showLoading(false);
        viewModel.saveUserProfile((WearDeviceModel) device, pendingWakeState, pendingStartHour, pendingStartMinute, pendingEndHour, pendingEndMinute);
    }

    private void updateWakeState(int state) {
        mStateView.setRightValue(wakeStates[state]);
        // Only mode 1 enables the start and end rows; any other mode leaves them shown but not
        // clickable.
        if (state == 1) {
            mStartView.setEnabled(true);
            mEndView.setEnabled(true);
        } else {
            mStartView.setEnabled(false);
            mEndView.setEnabled(false);
        }
    }

    private void adjustTime(boolean isStart, int hour, int minute) {
        resetPendingToConfirmed();
        if (isStart) {
            pendingStartHour = hour;
            pendingStartMinute = minute;
        } else {
            pendingEndHour = hour;
            pendingEndMinute = minute;
        }
        // Keep the wake period at least one hour long.
        if (TimeUtils.getDurationMillis(pendingStartHour, pendingStartMinute, pendingEndHour, pendingEndMinute) < 60 * 60 * 1000) {
            // The side not being edited is moved so that the window is exactly one hour. For
            // example, a start of 23:30 sets the end to 00:30, and an end of 00:15 sets the start
            // to 23:15, because (0 + 23) % 24 = 23.
            if (isStart) {
                pendingEndHour = (pendingStartHour + 1) % 24;
                pendingEndMinute = pendingStartMinute;
            } else {
                pendingStartHour = (pendingEndHour + 23) % 24;
                pendingStartMinute = pendingEndMinute;
            }
        }
        saveSettings();
    }

    /**
     * Pending values are reset from the confirmed ones before each change, so an earlier failed
     * change is discarded.
     */
    private void resetPendingToConfirmed() {
        pendingWakeState = wakeState;
        pendingStartHour = startHour;
        pendingStartMinute = startMinute;
        pendingEndHour = endHour;
        pendingEndMinute = endMinute;
    }

    @SuppressLint("DefaultLocale")
    private void showTime(boolean isStart, int hour, int minute) {
        // Pads both parts to two digits, so 8 and 5 show as 08:05.
        String time = String.format("%02d:%02d", hour, minute);
        if (isStart) {
            mStartView.setRightValue(time);
        } else {
            mEndView.setRightValue(time);
        }
    }

    @Override
    public void onChanged(@Nullable UserProfile config) {
        dismissLoading();
        // A null profile leaves the content hidden and shows a toast.
        if (config == null) {
            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
            return;
        }
        mContentView.setVisibility(View.VISIBLE);
        applyData(config);
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.wrist_screen_wake);

        // Without a wear device, the method returns before the view model is made or any data is
        // requested.
        if (device == null || !(device instanceof WearDeviceModel)) {
            mContentView.setVisibility(View.GONE);
            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
            return;
        }

        viewModel = new ViewModelProvider(this).get(WristViewModel.class);
        // The fragment observes the loaded profile itself, and the save result goes to
        // onSaveResult; both are tied to this fragment's lifecycle.
        viewModel.heartDetectInfo.observe(this, this);
        viewModel.saveResult.observe(this, r -> onSaveResult(r));
        requestData();
    }

    @OnClick({R.id.start, R.id.end, R.id.state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.state:
                showWakeStateDialog();
                break;
            case R.id.start:
                showTimePicker(true);
                break;
            case R.id.end:
                showTimePicker(false);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screent_wake;
    }

}
