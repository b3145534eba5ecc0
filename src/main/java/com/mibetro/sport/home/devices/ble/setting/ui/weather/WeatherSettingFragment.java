/*
 * Screen for a device's weather sync. The switch turns sync on or off and enables the two location
 * rows. One row asks the presenter to use the phone's location. The other opens the city picker,
 * whose result is stored per device in BleSharePrefConfig before the presenter sends it. The
 * presenter answers through onLocationPicked, showProgress or showEmpty, and each of these
 * dismisses the loading indicator shown by the phone-location row.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.http.resp.ble.LocationKey;
import com.xiaomi.common.util.ToastUtil;

/**
 * Weather on the watch for the device under "key_param1": the sync switch, the phone's location
 * or a city picked in SelectCityFragment. The picked city is kept as the device's weather city.
 */
public class WeatherSettingFragment extends BaseMvpTitleBarFragment<LocationPickerView, WeatherPresenter>
        implements LocationPickerView {

    /**
     * Matched in onActivityResult to tell the city picker's result from others.
     */
    private static final int REQUEST_SELECT_CITY = 1001;

    /**
     * Device id from the arguments, or null. The presenter then gets "" and readSavedCity returns
     * null.
     */
    private String did;
    private SetSwitchView syncSwitch;
    private SetRightArrowView mobileLocationView;
    private SetRightArrowView cityView;

    @Override
    protected WeatherPresenter createPresenter() {
        did = getArguments() == null ? null : getArguments().getString("key_param1");
        return new WeatherPresenter(did == null ? "" : did);
    }

    @Override
    protected LocationPickerView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_setting;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.ble_settings_weather);
        syncSwitch = view.findViewById(R.id.ssv_weather_sync);
        mobileLocationView = view.findViewById(R.id.srav_weather_mobile_location);
        cityView = view.findViewById(R.id.srav_weather_city);
        syncSwitch.setTitle_(getString(R.string.weather_sync_to_watch));
        mobileLocationView.setTitle(getString(R.string.weather_use_phone_location));
        cityView.setTitle(getString(R.string.weather_set_city));

        // The initial state is set before the callback is attached, so it fires only on user
        // changes.
        syncSwitch.setChecked(presenter.isNeedSyncWeather2());
        syncSwitch.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> {
            presenter.setNeedSyncWeather2(isChecked);
            updateLocationRows(isChecked);
        });
        mobileLocationView.setOnClickListener(v -> {
            showLoading(true);
            presenter.setWeatherByMobileLocation();
        });
        cityView.setOnClickListener(v -> openPageForResult(SelectCityFragment.class, new Bundle(), REQUEST_SELECT_CITY));

        // Shows the stored choice first. The rows then follow the switch and stay disabled while
        // sync is off.
        onLocationPicked(readSavedCity());
        updateLocationRows(syncSwitch.isChecked());
    }

    private void updateLocationRows(boolean syncEnabled) {
        mobileLocationView.setEnabled(syncEnabled);
        cityView.setEnabled(syncEnabled);
    }

    private LocationKey readSavedCity() {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        // The phone's last location when the device follows it, else the picked city.
        BleSharePrefConfig config = BleSharePrefConfig.getInstance();
        // The phone-location value is read without the device id, while the city is stored per
        // device.
        String json = config.isMobileLocationWeather(did) ? config.getWeatherLocationInfo() : config.getWeatherCityInfo(did);
        try {
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LocationKey.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing data change nothing.
        if (requestCode != REQUEST_SELECT_CITY || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String json = data.getStringExtra(SelectCityFragment.Companion.getDataKey());
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LocationKey city = new Gson().fromJson(json, LocationKey.class);
        // The picked city replaces the phone's location for this device.
        BleSharePrefConfig.getInstance().setWeatherCityInfo(did, json);
        BleSharePrefConfig.getInstance().setIsMobileWeather(did, false);
        presenter.updateSyncState();
        onLocationPicked(city);
        presenter.setWeatherByManualLocation(city);
    }

    @Override
    public void onLocationPicked(LocationKey location) {
        // Loading is dismissed even when location is null, and the rows then keep their text.
        dismissLoading();
        if (location != null) {
            // The location shows on the row of the stored choice; the other row is cleared.
            boolean mobile = BleSharePrefConfig.getInstance().isMobileLocationWeather(did);
            (mobile ? mobileLocationView : cityView).setRightValue(location.cityName);
            (mobile ? cityView : mobileLocationView).setRightValue("");
        }
    }

    /** The weather request failed. */
    @Override
    public void showProgress() {
        // Shows the request-failed toast after closing the loading indicator.
        dismissLoading();
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
    }

    /** The phone's location could not be had. */
    @Override
    public void showEmpty() {
        dismissLoading();
        ToastUtil.showToastResource(R.string.weather_location_failed);
    }

    /**
     * Left empty, because results arrive through onLocationPicked.
     */
    @Override
    public void showData(WeatherPresenter data) {
    }
}
