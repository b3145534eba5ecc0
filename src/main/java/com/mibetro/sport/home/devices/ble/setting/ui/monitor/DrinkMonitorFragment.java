/*
 * Shows a single switch that turns the drink monitor on or off. Flipping it disables the switch
 * and passes the new state to an EnablePresenter built from param. The switch stays disabled until
 * showData receives a Toggle, which enables it again and sets its checked state from
 * toggle.enabled. The fragment serves as its own MvpView through createView.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import butterknife.BindView;

import app.ble.setting.view.DeviceStateView;
import app.proto.messages.Toggle;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.EnablePresenter;

public class DrinkMonitorFragment extends BaseSetFragment<DeviceStateView, EnablePresenter> implements DeviceStateView {

    @BindView(R.id.ssv_drink_monitor)
    SetSwitchView drinkMonitor;

    @Override
    protected EnablePresenter createPresenter() {
        return new EnablePresenter(param);
    }

    protected DeviceStateView asMvpView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_monitor_drink);

        drinkMonitor.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> onMonitorToggled(isChecked, button));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_drink;
    }

    @Override
    protected DeviceStateView createView() {
        return asMvpView();
    }

    /**
     * Disabling first stops the user from starting a second change before showData runs again.
     */
    private void onMonitorToggled(boolean isChecked, ISwitchButton view) {
        drinkMonitor.setEnabled(false);
        presenter.setEnabled(isChecked);
    }

    public void showData(Toggle toggle) {
        drinkMonitor.setEnabled(true);
        drinkMonitor.setChecked(toggle.enabled);
    }
}
