/*
 * Debug screen that reads a typed longitude and latitude and asks a SyncEngine to sync the weather
 * at that point to the current wearable device. A click on the start button parses both fields,
 * checks that the current device is a WearDeviceModel, shows a loading indicator and starts the
 * sync; onSyncResult then releases the engine, hides the indicator and shows a toast on failure.
 */
package com.mibetro.sport.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.device.manager.DeviceManager;
import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.xiaomi.common.util.ToastUtil;

public class WeatherSyncInputLocationFragment extends BaseTitleBarFragment implements View.OnClickListener {

    @BindView(R.id.input_longitude)
    EditText inputLongitude;
    @BindView(R.id.input_latitude)
    EditText inputLatitude;

    @BindView(R.id.debug_start)
    Button startBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.debug_fragment_weather_sync_input_location;
    }

    @Override
    protected void initView(View contentView) {
        setTitleText("天气同步-输入定位");
        startBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values must parse as doubles; empty or non-numeric text makes Double.parseDouble
        // throw, which shows a toast naming the field and stops before any sync.
        if (v.getId() == R.id.debug_start) {
            Double longitude;
            try {
                longitude = Double.parseDouble(inputLongitude.getText().toString());
            } catch (Exception e) {
                ToastUtil.showToast("Longitude 无效");
                return;
            }
            Double latitude;
            try {
                latitude = Double.parseDouble(inputLatitude.getText().toString());
            } catch (Exception e) {
                ToastUtil.showToast("Latitude 无效");
                return;
            }
            DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
            // Only a WearDeviceModel can be synced; a null current device also fails instanceof
            // and gets the invalid-device toast.
            if (deviceModel instanceof WearDeviceModel) {
                showDefaultLoading();
                // A new engine is made for each click and released in onSyncResult once the
                // callback fires.
                SyncEngine syncEngine = new SyncEngine(WearableApplication.getInstance());
                syncEngine.syncWeatherAtLocation((WearDeviceModel) deviceModel, longitude, latitude, aBoolean -> onSyncResult(syncEngine, aBoolean));
            } else {
                ToastUtil.showToast("当前设备无效");
            }
        }
    }

    private void onSyncResult(SyncEngine syncEngine, Boolean aBoolean) {
        syncEngine.release();
        dismissLoading();
        // On success nothing is shown beyond closing the loading indicator.
        if (!aBoolean) {
            ToastUtil.showToast("天气请求失败");
        }
    }
}
