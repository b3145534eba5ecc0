/*
 * Shows and changes a wear device's shortcut setting. The current kind/count pair is read from the
 * device model into a label. Tapping the label asks the presenter for device status, and the
 * presenter's list of options arrives through showItems. Each option becomes a Pair and is shown
 * in a single-choice dialog. The tapped pair is wrapped in a MessageEnvelope and passed back to
 * the presenter's saveSettings. onAttach resolves mDevice, which createPresenter, showData and
 * setVisible all read.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.ble.setting.view.ArrayFlagView;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Priority;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.setting.presenter.DeviceSettingPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.Objects;

/**
 * 下键快捷方式设置
 */
public class BleShortcutFragment extends BaseMvpFragment implements ArrayFlagView {

    @BindView(R.id.set_toolbar)
    TitleBar titleBar;

    @BindView(R.id.current_value)
    TextView mCurrentView;
    @BindView(R.id.watch_icon)
    ImageView mWatchIcon;
    /**
     * Resolved in onAttach from the "key_param1" argument; showData and setVisible dereference it
     * without a null check.
     */
    private WearDeviceModel mDevice;

    /**
     * Last setting read from the device. It stays null until showData or setVisible runs, and
     * while it is null the chooser preselects nothing.
     */
    private Priority mCurrentSetting;

    /**
     * The pair's first value becomes kind. The second is copied into count only when it is not
     * null, so a pair such as (1, null) leaves count at Priority's default.
     */
    private void saveSetting(Pair<Integer, Integer> shortcut) {

        Priority p = new Priority();
        p.kind = shortcut.first;
        if (shortcut.second != null) p.count = shortcut.second;

        MessageEnvelope pb = new MessageEnvelope();
        pb.setPriority(p);

        ((DeviceSettingPresenter) presenter).saveSettings(pb);
    }

    // kind 1: voice wake-up, kind 2: watch views, kind 3: sport types
    private String getShortcutName(Integer kind, Integer count) {
        // The switch unboxes kind, so a null kind throws NullPointerException. count is unboxed
        // only for kinds 2 and 3. For example, kind 2 with count 18 gives the music view name,
        // while kind 2 with count 2 has no case and ends up as the empty string.
        switch (kind) {
            case 1:
                return getString(R.string.ble_button_wake_voice);
            case 2:
                switch (count) {
                    case 1:
                        return getString(R.string.ble_button_setting_view);
                    case 18:
                        return getString(R.string.ble_button_music_view);
                    case 3:
                        return getString(R.string.ble_button_headrate_view);
                    case 4:
                        return getString(R.string.ble_button_pressure_view);
                    case 5:
                        return getString(R.string.ble_button_energy_view);
                    case 6:
                        return getString(R.string.ble_button_sleep_view);
                    case 7:
                        return getString(R.string.ble_button_breath_view);
                    case 9:
                        return getString(R.string.ble_button_calendar_view);
                    case 10:
                        return getString(R.string.ble_button_alarm_view);
                    case 11:
                        return getString(R.string.ble_button_stopwatch_view);
                    case 12:
                        return getString(R.string.ble_button_time_keeping_view);
                    case 13:
                        return getString(R.string.ble_button_weather_view);
                    case 15:
                        return getString(R.string.ble_button_app_list_view);
                    case 16:
                        return getString(R.string.ble_button_sport_list_view);
                    case 32:
                        return getString(R.string.ble_button_pay_view);
                    case 33:
                        return getString(R.string.ble_button_card_view);

                }
                // An unlisted count leaves the outer switch and reaches the empty-string return.
                break;
            case 3:
                switch (count) {
                    case 1:
                        return getString(R.string.data_type_run_outdoor);
                    case 2:
                        return getString(R.string.data_type_walk_outdoor);
                    case 3:
                        return getString(R.string.data_type_run_indoor);
                    case 4:
                        return getString(R.string.data_type_mountain_climb);
                    case 5:
                        return getString(R.string.data_type_cross_country);
                    case 6:
                        return getString(R.string.data_type_cycling_outdoor);
                    case 7:
                        return getString(R.string.data_type_cycling_indoor);
                    case 8:
                        return getString(R.string.data_type_free_activity);
                    case 9:
                        return getString(R.string.data_type_swim_indoor);
                    case 10:
                        return getString(R.string.data_type_swim_outdoor);

                }
                break;


        }


        // Unknown kinds and counts produce an empty label, both in the value text and in the
        // dialog items.
        return "";
    }

    /**
     * An option matches the current setting when its kind is equal and its count is either equal
     * or null, so a null-count option matches any count of that kind. If several options match,
     * the last one wins. Example: current (2, 18) with options [(1, null), (2, 1), (2, 18)] gives
     * selectIndex 2. With no match, -1 is passed as the checked index.
     */
    private void showShortcutChooser(Pair<Integer, Integer>[] shortcuts) {
        // An empty option array opens no dialog.
        if (shortcuts.length == 0) return;

        final String[] items = new String[shortcuts.length];
        int selectIndex = -1;
        for (int i = 0; i < shortcuts.length; i++) {
            items[i] = getShortcutName(shortcuts[i].first, shortcuts[i].second);
            if (null != mCurrentSetting)
                if (shortcuts[i].first.equals(mCurrentSetting.kind))
                    if (null == shortcuts[i].second
                            || shortcuts[i].second.equals(mCurrentSetting.count))
                        selectIndex = i;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(getString(R.string.ble_settings_down_button_customize));
        builder.setSingleChoiceItems(items, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // items was built in the same order as shortcuts, so the tapped index maps
                // straight back to the matching pair.
                dialog.dismiss();
                saveSetting(shortcuts[which]);
            }
        });

        builder.create().show();
    }

    @Override
    protected DeviceSettingPresenter createPresenter() {
        // Passes mDevice as it stands at creation time; onAttach assigns it before calling
        // super.onAttach.
        return new DeviceSettingPresenter(mDevice);
    }

    @Override
    public void showItems(Priority[] shortcuts) {
        // kind and count are copied into Pairs in their original order, so the dialog index later
        // picks the matching Priority.
        Pair<Integer, Integer>[] ps = new Pair[shortcuts.length];
        for (int i = 0; i < shortcuts.length; i++)
            ps[i] = new Pair<>(shortcuts[i].kind,
                    shortcuts[i].count);
        showShortcutChooser(ps);
    }

    @Override
    public void showData(Object task) {
        // The task argument is ignored. The value comes from the device model's getSyncConfig, and
        // a null result would throw on the next line.
        mCurrentSetting = mDevice.getSyncConfig();
        mCurrentView.setText(getShortcutName(mCurrentSetting.kind,
                mCurrentSetting.count));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_shortcut_customize;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    public void setVisible(boolean isVisibleToUser) {
        // Repeats the showData refresh each time the page becomes visible, so the label reflects
        // the device model's setting at that moment.
        if (isVisibleToUser) {
            mCurrentSetting = mDevice.getSyncConfig();
            mCurrentView.setText(getShortcutName(mCurrentSetting.kind,
                    mCurrentSetting.count));
        }
    }

    @Override
    protected void initView(View mRootView) {
        GlideHelper.loadDeviceImage(mWatchIcon, mDevice, 2);
    }

    @Override
    protected void onFirstVisible() {
        // The presenter's loadSettings runs only on the first visibility, not on every return to
        // the page.
        super.onFirstVisible();
        ((DeviceSettingPresenter) presenter).loadSettings();
    }

    @Override
    public void onAttach(Context context) {
        // requireNonNull throws if the fragment has no arguments. The cast passes null through but
        // throws ClassCastException for a device that is not a WearDeviceModel.
        String deviceKey = Objects.requireNonNull(getArguments()).getString("key_param1");
        mDevice = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceKey);
        super.onAttach(context);
    }

    /**
     * The fragment itself is the MVP view, so presenter callbacks such as showItems and showData
     * land on this instance.
     */
    @Override
    protected MvpView createView() {
        asMvpView();
        return this;
    }

    protected ArrayFlagView asMvpView() {
        return this;
    }

    /**
     * isCurrentDeviceConnected checks the manager's current device, not mDevice. When that device
     * is connected, the tap only calls fetchDeviceStatus; otherwise it shows a connect toast.
     */
    @OnClick({R.id.current_view})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.current_view) {
            if (DeviceManager.getInstance().isCurrentDeviceConnected()) {
                ((DeviceSettingPresenter) presenter).fetchDeviceStatus();
            } else {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
            }

        }

    }
}
