/*
 * Searches for locations by name and shows the matches on the attached view. searchLocation sends
 * the name as a JSON request, applies the shared schedulers, and passes matches or a load failure
 * to the view. Every subscription is held in one CompositeDisposable, which is disposed when the
 * view detaches.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather

import app.fitness.api.MaiApiRequests
import app.util.ClickBinder
import com.mibetro.sport.common.base.mvp.BasePresenter
import com.mibetro.sport.core.api.model.LocationByNameResp
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class LocationSearchPresenter : BasePresenter<WeatherSearchView>() {
    private val disposable = CompositeDisposable()

    override fun onViewAttached() {
    }

    override fun onViewDetached() {
        disposable.dispose()
    }

    fun searchLocation(name: String) {
        val d = MaiApiRequests.fetchCityLocation(Gson().toJson(LocationNameRequest.of(name)))
                .compose(ClickBinder.applySchedulers())
                .subscribe(Consumer { resp ->
                    if (resp.code == 0) {
                        // A null result becomes an empty list, so the view gets an empty list
                        // rather than nothing. Responses with a nonzero code reach neither view
                        // callback.
                        if (resp.result == null) {
                            resp.result = ArrayList<LocationByNameResp.LocationKey>()
                        }
                        view?.showLocationList(resp.result.toList())
                    }
                }, Consumer { e ->
                    view?.showLoadFailed()
                })
        disposable.add(d)
    }
}
