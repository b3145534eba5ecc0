/*
 * Screen for creating a new alarm, or for editing an existing one passed in the arguments under
 * "key_clock_bean". The fragment keeps one AlarmClockBean as the working copy. The time picker,
 * the repeat-type dialog and the weekday dialog all write into it, and each change refreshes the
 * repeat text and the wait text. Pressing the title bar's right action hands the bean and the
 * new-or-edit flag to AlarmClockAddPresenter. On success, the presenter posts the result to the
 * list screen and closes this page.
 */
package com.mibetro.sport.home.devices.ble.clock.ui;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.clock.AlarmWeekNames;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;
import com.mibetro.sport.home.devices.ble.clock.presenter.AlarmClockAddPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmClockAddFragment extends BaseMvpFragment<MvpView, AlarmClockAddPresenter> implements TimePicker.OnTimeChangedListener, MvpView {

    @BindView(R.id.add_clock_toolbar)
    TitleBar toolbar;
    @BindView(R.id.time_picker)
    TimePicker mTimePicker;
    @BindView(R.id.tv_time_clock_desc)
    TextView mTimeTv;
    @BindView(R.id.alarm_type_tv)
    TextView mTypeTv;

    /**
     * Working alarm. It is set in initView and never reset to null, so the click and picker
     * handlers depend on initView having run.
     */
    private AlarmClockBean alarmClock = null;
    private CommonDialog repeatDialog;
    /**
     * Chooses between add and update when saving; it is false only when a bean came in through the
     * arguments.
     */
    private boolean isNewAlarm = true;

    @Override
    protected View getTitleBarView() {
        return toolbar;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null)
            alarmClock = (AlarmClockBean) getArguments().get("key_clock_bean");
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(this);
        if (alarmClock != null) {
            isNewAlarm = false;
            int hour = alarmClock.getHour();
            int minute = alarmClock.getMinute();
            Logger.log("AlarmClockAdd", "initView: update hour = " + hour + "; minute = " + minute);
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
            mTypeTv.setText(alarmClock.getRepeatDescription(getContext()));
        } else {
            isNewAlarm = true;
            // A new alarm starts switched on, with repeat mode 0 and the picker's current time.
            alarmClock = new AlarmClockBean();
            alarmClock.setTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            alarmClock.setSwitchState("on");
            alarmClock.setRepeatMode(0);

            // A newly built DateFormat's calendar holds the current time, so the picker moves to
            // the present hour and minute. Only the calendar is read here; the "mm" pattern plays
            // no part.
            SimpleDateFormat forma1 = new SimpleDateFormat("mm");
            mTimePicker.setCurrentHour(forma1.getCalendar().get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(forma1.getCalendar().get(Calendar.MINUTE));
            mTypeTv.setText(alarmClock.getRepeatDescription(getContext()));
        }
        mTimeTv.setText(alarmClock.getWaitText(getSafeContext()));
        // Fills the shared name arrays that both dialogs use; they must be ready before onClick or
        // showRepeatDialog builds a dialog.
        AlarmWeekNames.init(getSafeContext());
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected void onTitleBarRightClick() {
        super.onTitleBarRightClick();
        presenter.saveAlarm(alarmClock, isNewAlarm);
    }

    @OnClick({R.id.alarm_type_layout})
    public void onClick(View view) {
        // Maps the stored repeat mode to the dialog row: 0→0, 1→1, 4→2, 5→3. Any other mode leaves
        // the first row checked.
        int checkedItem = 0;
        switch (alarmClock.getRepeatMode()) {
            case 0:
                checkedItem = 0;
                break;
            case 1:
                checkedItem = 1;
                break;
            case 4:
                checkedItem = 2;
                break;
            case 5:
                checkedItem = 3;
                break;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setSingleChoiceItems(AlarmWeekNames.repeatModeNames, checkedItem, (dialog, which) -> onTypeSelected(dialog, which));
        builder.setGravity(Gravity.BOTTOM);
        builder.build().show();
    }

    private void onTypeSelected(DialogInterface dialog, int which) {
        // Reverses the mapping in onClick. Row 3 is not stored here, because custom days become
        // mode 5 only when the weekday dialog is confirmed.
        switch (which) {
            case 0:
                alarmClock.setRepeatMode(0);
                break;
            case 1:
                alarmClock.setRepeatMode(1);
                break;
            case 2:
                alarmClock.setRepeatMode(4);
                break;
        }
        dialog.dismiss();
        // For row 3 the texts are refreshed later by onRepeatConfirmed instead.
        if (which == 3) {
            showRepeatDialog();
        } else {
            mTypeTv.setText(alarmClock.getRepeatDescription(getContext()));
            mTimeTv.setText(alarmClock.getWaitText(getSafeContext()));
        }
    }

    private void onRepeatChecked(DialogInterface dialog, int which, boolean checked) {
        if (checked) {
            // Each tick sets or clears that weekday on the bean at once, before the dialog is
            // confirmed.
            alarmClock.setDay(which);
        } else {
            alarmClock.clearDay(which);
        }
    }

    private void onRepeatConfirmed(DialogInterface dialog, int which) {
        // With no days chosen the mode is left as it was, so this path never stores mode 5 with an
        // empty day set.
        if (alarmClock.getRepeatDays() == 0) return;
        alarmClock.setRepeatMode(5);
        mTypeTv.setText(alarmClock.getRepeatText(getContext()));
        mTimeTv.setText(alarmClock.getWaitText(getSafeContext()));
    }

    private void showRepeatDialog() {
        // Built once and reused; its initial ticks come from the bean's day selection when the
        // dialog is first shown.
        if (repeatDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(getString(R.string.common_repeat));
            builder.setMultiChoiceItems(AlarmWeekNames.weekNames, alarmClock.getDaySelection(), (dialog, which, checked) -> onRepeatChecked(dialog, which, checked));
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onRepeatConfirmed(dialog, which));
            builder.setNegativeButton(R.string.common_cancel, null);
            builder.setGravity(Gravity.BOTTOM);
            repeatDialog = builder.build();
        }
        repeatDialog.show();
    }

    @Override
    protected AlarmClockAddPresenter createPresenter() {
        return new AlarmClockAddPresenter(DeviceManager.getInstance().getCurrentDevice());
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Each picker change updates the bean's time and the remaining-time text.
        alarmClock.setTime(hourOfDay, minute);
        mTimeTv.setText(alarmClock.getWaitText(getSafeContext()));
    }

    @Override
    public void showData(Object o) {
        MvpUtils.update(this, o);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_clock_add;
    }
}
