/*
 * View side of location search, driven by a LocationSearchPresenter: it gets the locations matched
 * by name or a load-failure signal.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.api.model.LocationByNameResp;

import java.util.List;

public interface WeatherSearchView extends MvpView<LocationSearchPresenter> {

    void showLocationList(List<LocationByNameResp.LocationKey> result);

    void showLoadFailed();

}
