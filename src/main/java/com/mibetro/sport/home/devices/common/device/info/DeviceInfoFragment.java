/*
 * Shows one device's name, address and image, plus its model, firmware version and serial number.
 * initView looks the device up by the id in its arguments, fills the fixed rows, shows any record
 * stored locally for that device, and then asks the presenter to read fresh info from the device
 * itself. A reply from the device comes back through showWatchInfo and overwrites the stored
 * values. The view fields are filled by the generated binding and must be bound before initView
 * uses them.
 */
package com.mibetro.sport.home.devices.common.device.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.device.watch.WatchInfoRepository;
import app.proto.messages.DeviceInfoRecord;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.db.table.WatchInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class DeviceInfoFragment extends BaseMvpFragment<DeviceInfoView, DeviceInfoPresenter> implements DeviceInfoView {

    @BindView(R.id.watch_info_titlebar)
    TitleBar titleBar;

    @BindView(R.id.device_model_view)
    SetRightArrowView modelView;

    @BindView(R.id.device_version_view)
    SetRightArrowView versionView;

    @BindView(R.id.device_serial_number_view)
    SetRightArrowView serialNumberView;

    @BindView(R.id.device_name_tv)
    TextView watchNameTV;

    @BindView(R.id.device_imageview)
    ImageView deviceImageView;

    @BindView(R.id.device_mac_view)
    SetRightArrowView deviceMacView;

    private DeviceModel2 deviceModel;

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_watch_info;
    }

    @Override
    protected void initView(View view) {
        // getArguments() must be non-null here, or this line throws a NullPointerException before
        // the lookup.
        String deviceId = getArguments().getString("key_param1");
        deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);
        // An unknown or missing id stops here, before any of the rows below are filled.
        if (deviceModel == null) {
            throw new IllegalArgumentException("deviceModel is null");
        }

        watchNameTV.setText(deviceModel.getName());
        deviceMacView.setRightValue(deviceModel.getAddress());
        GlideHelper.loadDeviceImage(deviceImageView, deviceModel, 2);
        // The stored record is shown before the device read starts, so a reply from the device
        // always lands after it and replaces it.
        loadDeviceInfo();
        presenter.registerInfoListener(deviceModel);
    }

    /**
     * Copies the three stored fields for the device's did into a DeviceInfoRecord. If nothing is
     * stored, nothing is shown and the rows keep their layout values.
     */
    private void loadDeviceInfo() {
        WatchInfo watchInfo = WatchInfoRepository.findByDid(deviceModel.getDid());
        if (watchInfo != null) {
            DeviceInfoRecord deviceInfoRecord = new DeviceInfoRecord();
            deviceInfoRecord.firmwareVersion = watchInfo.realmGet$firmwareVersion();
            deviceInfoRecord.model = watchInfo.realmGet$model();
            deviceInfoRecord.serialNumber = watchInfo.realmGet$serialNumber();
            showWatchInfo(deviceInfoRecord);
        }
    }

    @Override
    public void showWatchInfo(DeviceInfoRecord deviceInfo) {
        // A null record is ignored, so the rows keep their current values. The model is turned
        // into "" when it is null or empty, while version and serial number are passed through as
        // they are.
        if (deviceInfo != null) {
            versionView.setRightValue(deviceInfo.firmwareVersion);
            serialNumberView.setRightValue(deviceInfo.serialNumber);
            modelView.setRightValue(TextUtils.isEmpty(deviceInfo.model) ? "" : deviceInfo.model);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected DeviceInfoView createView() {
        return getSelfView();
    }

    @Override
    protected DeviceInfoPresenter createPresenter() {
        return new DeviceInfoPresenter();
    }

    /**
     * createView returns whatever this hook gives, so a subclass can hand the presenter a
     * different view.
     */
    protected DeviceInfoView getSelfView() {
        return this;
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }
}
