/*
 * Shows two switches, one for stress monitoring and one for stress warnings. Flipping either
 * switch disables both and hands the new value to an OptionPresenter: the monitor switch goes
 * through setOption and the warning switch through setSubOption. showData enables the monitor
 * switch again, sets it from envelope.enabled, and allows the warning switch to be used only while
 * monitoring is on.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.view.View;

import butterknife.BindView;

import app.ble.setting.view.HeartRateView;
import app.proto.messages.Envelope8;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.OptionPresenter;

public class PressureMonitorFragment extends BaseSetFragment<HeartRateView, OptionPresenter> implements HeartRateView {

    @BindView(R.id.ssv_stress_monitor)
    SetSwitchView stressMonitor;
    @BindView(R.id.ssv_stress_warning)
    SetSwitchView stressWarning;

    @Override
    protected OptionPresenter createPresenter() {
        return new OptionPresenter(param);
    }

    protected HeartRateView asMvpView() {
        return this;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_monitor_pressure);

        stressMonitor.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> onMonitorToggled(isChecked, button));

        stressWarning.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> onWarningToggled(isChecked, button));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_pressure;
    }

    @Override
    protected HeartRateView createView() {
        return asMvpView();
    }

    /**
     * Both switches are locked, not just the one flipped, so no second change can be sent until
     * showData runs.
     */
    private void onMonitorToggled(boolean isChecked, ISwitchButton view) {
        stressMonitor.setEnabled(false);
        stressWarning.setEnabled(false);
        presenter.setOption(isChecked);
    }

    private void onWarningToggled(boolean isChecked, ISwitchButton view) {
        stressMonitor.setEnabled(false);
        stressWarning.setEnabled(false);
        presenter.setSubOption(isChecked);
    }

    public void showData(Envelope8 envelope) {
        stressMonitor.setEnabled(true);
        stressMonitor.setChecked(envelope.enabled);
        // With monitoring off, the warning switch shows its state but cannot be changed.
        stressWarning.setEnabled(envelope.enabled);

        // When detail is null, the warning switch keeps whatever checked state it already had.
        if (envelope.detail != null) {
            stressWarning.setChecked(envelope.detail.enabled);
        }
    }
}
