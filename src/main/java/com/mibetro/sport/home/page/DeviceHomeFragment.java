/*
 * Home page listing the user's devices. onFirstVisible and the presenter's showData both feed
 * onDevicesLoaded, which refills the items list with one device row per model or a single add
 * placeholder and refreshes the adapter. initView builds the adapter and wires its three
 * callbacks. Each time the page becomes visible, onVisible requests a device list sync and, when
 * the current device is idle, syncs, connects or refreshes its battery.
 */
package com.mibetro.sport.home.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.device.sync.DeviceSyncManager;
import app.logger.AppLogger;
import app.config.server.ServerConfig;
import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@BusEventType

public class DeviceHomeFragment extends BaseMvpFragment
        implements ScanAddDeviceView {
    @BindView(R.id.home_add_device)
    View mAddDevice;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    private DeviceHomePageAdapter adapter;

    /**
     * The same list object goes to the adapter in initView and is cleared and refilled in place,
     * so the adapter sees each reload after notifyDataSetChanged.
     */
    private List<DeviceHomePageAdapter.Item> items = new ArrayList<>();

    /**
     * True only when the device is neither connecting nor syncing.
     */
    private boolean isSyncNeeded(DeviceModel2 deviceModel2) {
        return !deviceModel2.isConnecting() && !deviceModel2.isSyncRunning();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_home;
    }

    @Override
    protected ScanAddDevicePresenter createPresenter() {
        return new ScanAddDevicePresenter();
    }

    @Override
    protected MvpView createView() {
        getDeviceListView();

        return this;
    }

    protected ScanAddDeviceView getDeviceListView() {
        return this;
    }

    @Override
    public void showData(Object data) {
        onDevicesLoaded(data);
    }

    /**
     * Expects a DeviceModel2 array; another type fails the cast. Null and an empty array both give
     * one add placeholder and hide the header add button; for example, two devices give two type-1
     * rows and show the button.
     */
    public void onDevicesLoaded(Object data) {
        items.clear();
        if (data != null) {
            DeviceModel2[] deviceModel2s = (DeviceModel2[]) data;
            if (deviceModel2s.length > 0) {
                mAddDevice.setVisibility(View.VISIBLE);
                for (Object d : deviceModel2s) {
                    // Skips null entries in the array.
                    if (d instanceof DeviceModel2) {
                        items.add(new DeviceHomePageAdapter.Item(1, d));
                    }
                }
            } else {
                mAddDevice.setVisibility(View.GONE);
                items.add(new DeviceHomePageAdapter.Item(0));
            }
        } else {
            mAddDevice.setVisibility(View.GONE);
            items.add(new DeviceHomePageAdapter.Item(0));
        }
        // Before initView there is no adapter; the items are still kept and handed over there.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }


    private void onAddDeviceClick(Object o) throws Exception {
        DialogHelper.showAddDeviceMenu(mAddDevice);
    }

    @Override
    protected void initView(View view) {
        // 缓存状态栏高度，作为顶部内边距
        if (ServerConfig.environmentFlag == 0) {
            // The status bar height is cached in a static field and measured only while it is 0; a
            // result of 0 leaves the padding off and is measured again next time.
            ServerConfig.environmentFlag = AppUtils.getStatusBarHeight(activity);
        }
        if (ServerConfig.environmentFlag > 0) {
            view.setPadding(0, ServerConfig.environmentFlag, 0, 0);
        }

        ClickBinder.bind(mAddDevice, this::onAddDeviceClick);
        adapter = new DeviceHomePageAdapter();
        // Argument order sends the card's connect button to onDeviceSelected, a row tap to
        // openDeviceDetail and the add card to openAddDevice.
        adapter.setListeners(this::onDeviceSelected, this::openDeviceDetail, this::openAddDevice);
        adapter.setItems(items);
        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The device's bind key is used as a fully qualified page class name, opened with the device
     * id under key_param1; an unknown class shows a not-supported toast.
     */
    private void openDeviceDetail(DeviceModel2 device) {
        Bundle b = new Bundle();
        b.putString("key_param1", device.getDid());
        try {
            openPage(Class.forName(device.getBindKey()), b);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToastResource(R.string.common_not_support);
        }
    }

    private void openAddDevice() {
        openPage(AddDeviceFragment.class, null);
    }

    /**
     * Switching only happens when the host is MainActivity.
     */
    private void onDeviceSelected(DeviceModel2 device) {
        if (getHostActivity() instanceof MainActivity) {
            ((MainActivity) getHostActivity()).switchDevice(device);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        onDevicesLoaded(DeviceManager.getInstance().getAllDevices());
    }

    /**
     * With no current device only a list sync with true runs; otherwise the list sync uses false
     * and the current device is handled below.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            DeviceSyncManager.getInstance().syncDeviceList(true);
            return;
        }
        DeviceSyncManager.getInstance().syncDeviceList(false);

        if (isSyncNeeded(currentDevice)) {
            // Reached only when the device is neither connecting nor syncing. The branches below are
            // connected, not paired, and paired but not connected.
            DeviceManager.getInstance().isDeviceReady(false);
            if (currentDevice.isConnected()) {
                if (getHostActivity() instanceof MainActivity) {
                    AppLogger.info(String.format("%s start sync from onVisible\n", "|DEVICE|HOME|"));
                    ((MainActivity) getHostActivity()).syncDevice(false);
                }
            } else if (!currentDevice.isPaired()) {
                if (getHostActivity() instanceof MainActivity) {
                    // A blocking dialog on screen stops the connect attempt.
                    if (((MainActivity) getHostActivity()).hasBlockingDialog()) {
                        return;
                    }
                    MainActivity ac = (MainActivity) getHostActivity();
                    ac.connectDevice(false, currentDevice);
                }
            } else {
                boolean isOK = DeviceSyncManager.getInstance().syncAtFixRate(currentDevice);
                // If the fixed-rate sync does not start and the last sync succeeded, only the
                // battery is synced.
                if (!isOK && currentDevice.isSynced()) {
                    DeviceSyncManager.getInstance().syncBattery(currentDevice);
                }
            }
        }
    }
}
