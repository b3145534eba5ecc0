/*
 * A three-step guide to notification setup for a wearable device. onAttach resolves the device
 * from the "key_param1" id, and initView fills each step's text with the app name. Step 1 opens
 * the system notification access settings. Step 2 opens the keep-alive help page. Step 3 opens
 * NotifyFragment for a paired device. Steps 2 and 3 close the screen with a device-removed toast
 * when no device was found.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.bridge.AppConfigBridge;
import app.util.AppUtils;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.devices.ble.notify.NotifyFragment;
import com.xiaomi.common.util.ToastUtil;

import java.util.Objects;

public class NotificationTipFragment extends BaseFragment {
    @BindView(R.id.set_toolbar)
    TitleBar mTitleBar;

    @BindView(R.id.step_1_info)
    TextView mStep1info;
    @BindView(R.id.step_2_info)
    TextView mStep2info;
    @BindView(R.id.step_3_info)
    TextView mStep3info;

    /**
     * Null when DeviceManager finds no device for the id; steps 2 and 3 check it on each click.
     */
    private WearDeviceModel device;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_notification_tip;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        mStep1info.setText(getString(R.string.notification_tip_fragment_step_1, getString(R.string.app_name)));
        mStep2info.setText(getString(R.string.notification_tip_fragment_step_2, getString(R.string.app_name)));
        mStep3info.setText(getString(R.string.notification_tip_fragment_step_3, getString(R.string.app_name)));
    }

    @OnClick({R.id.step_1, R.id.step_2, R.id.step_3})
    public void onClick(View v) {
        // The bundle carries the device id only when a device exists, and only step 3 uses it.
        Bundle b = new Bundle();
        if (device != null) {
            b.putString("key_param1", device.getDid());
        }
        switch (v.getId()) {
            case R.id.step_1:
                // Step 1 does not depend on the device at all.
                AppUtils.openNotificationAccessSettings(getContext());
                break;
            case R.id.step_2:
                if (device == null) {
                    finishView();
                    ToastUtil.showToastResource(R.string.common_hint_device_removed);
                    break;
                }
                NavigationHelper.getInstance()
                        .openWebPage(getContext(), getString(R.string.device_helper_keep_alive), AppConfigBridge.getInstance().getAppConfig().h5Url.helpKeepAlive);
                break;
            case R.id.step_3:
                if (device == null) {
                    finishView();
                    ToastUtil.showToastResource(R.string.common_hint_device_removed);
                    break;
                }
                // An unpaired device shows a toast and leaves the user on this screen.
                if (!device.isPaired()) {
                    ToastUtil.showToastResource(R.string.device_please_to_connect);
                    break;
                }
                openPage(NotifyFragment.class, b);
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle b = getArguments();
        // requireNonNull throws if the fragment has no arguments; unlike the other fragments, the
        // base onAttach runs first here.
        String did = Objects.requireNonNull(b).getString("key_param1");
        // The cast throws ClassCastException if the device found is not a WearDeviceModel.
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(did);
    }
}
