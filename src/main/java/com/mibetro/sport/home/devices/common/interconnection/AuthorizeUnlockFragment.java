/*
 * Screen with one switch for a device setting and an underlined help link. When the view is set up
 * it asks the presenter for the current value. The presenter answers through showData, which sets
 * the switch through AppUtils together with switchListener. Taps reach onSwitchChanged, which
 * sends setting type 1. When a change fails, the presenter restores the old value through showData
 * as well.
 */
package com.mibetro.sport.home.devices.common.interconnection;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.config.server.ServerConfig;
import app.device.manager.DeviceManager;
import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.xiaomi.common.util.CommonUtil;
import com.xiaomi.common.util.ToastUtil;

public class AuthorizeUnlockFragment extends BaseMvpTitleBarFragment<MvpView, AuthorizePresenter> implements MvpView<Boolean> {

    @BindView(R.id.unlock_laptop)
    SetSwitchView unlockLaptop;

    @BindView(R.id.unlock_device_help_tv)
    TextView unlockHelpView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authorize_unlock;
    }

    @Override
    protected AuthorizePresenter createPresenter() {
        return new AuthorizePresenter();
    }

    @Override
    protected MvpView<Boolean> createView() {
        return this;
    }

    /**
     * The listener is kept in a field because it reaches the switch only through the helper call
     * in showData.
     */
    private ISwitchButton.OnCheckedChangeListener switchListener = (isChecked, view) -> onSwitchChanged(isChecked, view);

    @Override
    public void showData(Boolean data) {
        AppUtils.setSwitchCheckedSilently(unlockLaptop.getSwitch(), data, switchListener);
    }

    private void onSwitchChanged(boolean isChecked, ISwitchButton view) {
        // Type 1 is the same setting item that loadSwitchStatus reads from the device.
        presenter.setSwitchState(1, isChecked);
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.authorize_unlock_laptop);
        // setFlags replaces every paint flag, which is why anti-aliasing is turned back on right
        // after underlining.
        unlockHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        unlockHelpView.getPaint().setAntiAlias(true);
        // The load starts after the title and help text are set, and the switch is already bound
        // for showData.
        presenter.loadSwitchStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        super.initData();
        ClickBinder.bind(unlockHelpView, o -> onHelpClicked(o));
    }

    private void onHelpClicked(Object o) throws Exception {
        // If the device was removed while this screen was open, the screen closes with a notice
        // instead of opening the help page.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            finishView();
            ToastUtil.showToastResource(R.string.common_hint_device_removed);
            return;
        }
        // The help page address comes from ServerConfig for the given key and opens in an in-app
        // page with a title bar.
        NavigationHelper.getInstance().openWebPageWithTitleBar(activity, true,
                ServerConfig.getKeyUsageUrl(CommonUtil.getAppContext(), "midr.watch.ds"));
    }
}
