/*
 * Sets where one device gets its weather: from a location the user picked, or from the phone's own
 * location. The manual path fetches weather for the location key, stamps the chosen names and the
 * sync time, and pushes the weather to the device if it is paired. The mobile path marks the
 * device as mobile-weather, hands the sync to SyncEngine and reports the stored location back to
 * the view. weatherSupported caches the device's weather-sync flag from attach time, so
 * onViewAttached should run before updateSyncState compares against it.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather

import android.text.TextUtils
import app.fitness.api.MaiApiRequests
import app.device.manager.DeviceManager
import app.util.ClickBinder
import log.Logger
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.base.mvp.BasePresenter
import com.mibetro.sport.common.device.model.DeviceModel2
import com.mibetro.sport.common.device.model.wear.WearDeviceModel
import com.mibetro.sport.common.util.sp.BleSharePrefConfig
import com.mibetro.sport.core.api.model.WeatherResp
import com.mibetro.sport.home.devices.ble.sync.SyncEngine
import com.mibetro.sport.http.resp.ble.LocationKey
import com.mibetro.sport.http.resp.ble.Request
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import rx.functions.Action1
import java.util.Locale

class WeatherPresenter(private val deviceDid: String) : BasePresenter<LocationPickerView>() {
    /**
     * Only the latest manual-weather request is kept here, and each new request in either path
     * cancels it first.
     */
    private var disposable: Disposable? = null
    private val gson = Gson()
    private val syncEngine: SyncEngine =
        SyncEngine(WearableApplication.getInstance())
    /**
     * Stays false if the device is missing or is not a WearDeviceModel.
     */
    private var weatherSupported = false
    override fun onViewAttached() {
        val deviceModel: DeviceModel2? = DeviceManager.getInstance().getDeviceById(deviceDid)
        if (deviceModel != null && deviceModel is WearDeviceModel) {
            weatherSupported = deviceModel.isWeatherSyncNeeded
        }
    }

    override fun onViewDetached() {
        disposable?.dispose()
    }

    fun setWeatherByManualLocation(locationKey: LocationKey) {
        // Cancels any request still running, so a slower earlier response cannot overwrite the
        // newer choice.
        disposable?.let {
            if (!it.isDisposed) {
                disposable!!.dispose()
            }
        }

        // Only the location key identifies the place, and both coordinates are passed as zero.
        val getWeather = Request.GetWeather.create(locationKey.locationKey, 0.0, 0.0)
        val json = gson.toJson(getWeather)
        // The locale tag joins language and country, for example "en_US" for English in the United
        // States.
        disposable = MaiApiRequests.fetchWeather(
            "${Locale.getDefault().language}_${Locale.getDefault().country}",
            json
        ).compose(ClickBinder.applySchedulers())
            .subscribeOn(Schedulers.io())
            .compose(ClickBinder.applySchedulers())
            .subscribe(
                { resp ->
                    if (resp.code == 0 && resp.result != null && !TextUtils.isEmpty(resp.result!!.pubTime)) {
                        // Replaces the response's names with those of the picked location, so the
                        // device shows the names the user chose.
                        resp.result!!.city_name = locationKey.cityName
                        resp.result!!.location_name = locationKey.locationName
                        // The sync time is recorded before the pairing check, so it is set even
                        // when an unpaired device receives nothing.
                        BleSharePrefConfig.getInstance().setSyncWeatherLastTime(deviceDid, System.currentTimeMillis())
                        syncWeatherToDevice(resp.result!!)
                    } else {
                        // A nonzero code, a missing result or a blank publish time all end in
                        // showProgress, the same as a request error.
                        view!!.showProgress()
                    }
                }
            ) {
                Logger.log("ssss setWeatherByManualLocation err  it.message " + it.message + " ")
                view!!.showProgress()
                it.printStackTrace()
            }


    }

    fun setWeatherByMobileLocation() {

        disposable?.let {
            if (!it.isDisposed) {
                disposable!!.dispose()
            }
        }

        Logger.log("ssss setWeatherByMobileLocation  user mobile location  ")
        // Marks this device as using the phone's location for weather before the sync reads it.
        BleSharePrefConfig.getInstance().setIsMobileWeather(deviceDid, true)
        // Runs before the sync starts, so a changed flag is sent to the device first.
        updateSyncState()
        syncEngine.syncWeatherForDeviceId(deviceDid, true, object : Action1<Boolean> {
            override fun call(result: Boolean?) {
                // The result is dropped when the view is gone or reports itself invalid.
                if (view != null && !view!!.isInvalid) {
                    if (result!!) {
                        // On success, the stored location JSON is parsed back into a LocationKey
                        // and handed to the view.
                        val locationKeyJson = BleSharePrefConfig.getInstance().weatherLocationInfo
                        val locationKey = gson.fromJson(locationKeyJson, LocationKey::class.java)
                        view!!.onLocationPicked(locationKey)
                    } else {
                        view!!.showEmpty()
                    }
                }
            }
        })
    }

    fun isNeedSyncWeather2(): Boolean {
        return BleSharePrefConfig.getInstance().isNeedSyncWeather(deviceDid)
    }

    fun setNeedSyncWeather2(need: Boolean) {
        BleSharePrefConfig.getInstance().setNeedSyncWeather(deviceDid, need)
        updateSyncState()
    }

    // Applies the device's weather-sync flag only when it changed since the last check
    fun updateSyncState() {
        val deviceModel: DeviceModel2? = DeviceManager.getInstance().getDeviceById(deviceDid)
        if (deviceModel != null && deviceModel is WearDeviceModel) {
            val weatherSyncNeeded = deviceModel.isWeatherSyncNeeded
            // Example: if the cache is false and the device now reports true, the switch is sent
            // with true and the cache becomes true, so a repeat call sends nothing.
            if (weatherSyncNeeded != weatherSupported) {
                // The device switch follows the weather-sync flag.
                deviceModel.sendWeatherSyncSwitch(weatherSyncNeeded)
                weatherSupported = weatherSyncNeeded
            }
        }
    }

    private fun syncWeatherToDevice(weather: WeatherResp.Weather) {
        val deviceModel: DeviceModel2? = DeviceManager.getInstance().getDeviceById(deviceDid)
        if (deviceModel != null && deviceModel is WearDeviceModel) {
            // Weather for an unpaired device is discarded without any notice to the view.
            if (deviceModel.isPaired) {
                syncEngine.applyWeatherToDevice(deviceModel, weather)
            }
        }
    }

}
