/*
 * Callbacks that a WeatherPresenter drives for picking a location: the picked result, loading
 * state and empty state.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.http.resp.ble.LocationKey;

public interface LocationPickerView extends MvpView<WeatherPresenter> {

    void onLocationPicked(LocationKey location);

    void showProgress();

    void showEmpty();

}
