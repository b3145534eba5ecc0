/*
 * Shows the notification settings page with a single sport-target switch. The switch is set to
 * checked each time initView runs, not from any stored value.
 */
package com.mibetro.sport.mine.set;

import android.view.View;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.widget.set.SetSwitchView;

/**
 * 通知
 */
public class NotificationSettingsFragment extends BaseTitleBarFragment {
    @BindView(R.id.sport_target_sv)
    SetSwitchView mSportTargetSv;

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.setting_notice);
        mSportTargetSv.getSwitch().setCheckedState(true, false, false);
        mSportTargetSv.getSwitch().setOnCheckedChangeCallback((isOn, statue) -> {
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_settings;
    }
}
