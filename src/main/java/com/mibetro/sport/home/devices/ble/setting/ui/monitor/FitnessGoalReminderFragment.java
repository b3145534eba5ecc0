/*
 * Shows a single switch for the fitness-goal reminder. Flipping it disables the switch and passes
 * the new state to a StatePresenter created from param. showData enables the switch again and
 * checks it from the Notification2 enabled flag. reload also enables the switch after the base
 * reload, so a reload does not leave it disabled.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import app.ble.setting.view.AlarmStateView;
import app.proto.messages.Notification2;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.StatePresenter;

public class FitnessGoalReminderFragment extends BaseSetFragment<AlarmStateView, StatePresenter> implements AlarmStateView {

    @BindView(R.id.ssv_fitness_goal_reminder_monitor)
    SetSwitchView ssvFitnessGoalReminder;

    @Override
    protected StatePresenter createPresenter() {
        return new StatePresenter(param);
    }

    protected AlarmStateView asMvpView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_fitness_goal_reminder);

        ssvFitnessGoalReminder.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> onReminderToggled(isChecked, button));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fitness_goal_reminder;
    }

    @Override
    protected AlarmStateView createView() {
        return asMvpView();
    }

    /**
     * The switch stays disabled from here until showData or reload runs, which blocks a second
     * change while one is outstanding.
     */
    private void onReminderToggled(boolean isChecked, ISwitchButton view) {
        ssvFitnessGoalReminder.setEnabled(false);
        presenter.setEnabled(isChecked);
    }

    public void showData(Notification2 notification) {
        ssvFitnessGoalReminder.setEnabled(true);
        ssvFitnessGoalReminder.setChecked(notification.enabled);
    }

    @Override
    public void reload() {
        super.reload();
        ssvFitnessGoalReminder.setEnabled(true);
    }

    /**
     * Only delegates to the base class and adds no setup of its own at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
