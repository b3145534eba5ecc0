/*
 * Loads records one year at a time, walking back from the current year. A first load resets the
 * year and shows loading. Each successful page publishes its items and moves year to one before
 * the oldest item's year, so the next call fetches older records. An empty page sets the empty
 * state, and the firstLoad field decides whether errors report a distinct network code.
 */
package com.mibetro.sport.data.curse.vm

import app.util.ClickBinder
import app.fitness.api.MaiApiRequests
import log.Logger
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.presenter.StateViewModel
import com.xiaomi.common.api.ApiError
import com.xiaomi.common.api.ApiException
import com.xiaomi.common.util.DateUtil

class RecordListViewModel : StateViewModel<List<MaiWatchModel.CurseRecordListItem>>() {

    /**
     * Holds the next year to request; loadRecords updates it after each successful non-empty page.
     */
    private var year: Int = DateUtil.toLocalDateFromSeconds(System.currentTimeMillis() / 1000).year
    var firstLoad = true

    fun loadRecords(firstLoad: Boolean) {
        // The parameter shadows the field, so this.firstLoad is written explicitly.
        if (firstLoad) {
            this.firstLoad = true
            year = DateUtil.toLocalDateFromSeconds(System.currentTimeMillis() / 1000).year
            setLoading()
        }
        Logger.debug("RecordListVM","reqData: $year;")
        val disposable = MaiApiRequests.fetchMensesList(year)
            .compose(ClickBinder.mainScheduler())
            .subscribe({ result ->
                var needLoadOld = false
                if (result != null && result.isSuccess) {
                    // A null or empty body publishes no data and leaves year unchanged.
                    if (result.resultBodyObject == null || result.resultBodyObject.size == 0) {
                        needLoadOld = true
                    } else {
                        // The next request starts at the year before the oldest record
                        year -= 1
                        for (item in result.resultBodyObject) {
                            // For year Y with items from Y and Y-1, year first becomes Y-1, then
                            // the minimum gives Y-2, so the next request cannot repeat a year
                            // already loaded.
                            year = Math.min(year, item.year - 1)
                        }
                        setData(result.resultBodyObject)
                    }
                    if (needLoadOld) {
                        setEmpty()
                    }
                } else {
                    Logger.error("RecordListVM","reqData: error ${result.errorMessage}")
                    // An unsuccessful result keeps year unchanged, so the next call asks for the
                    // same year again.
                    setCompleted()
                }
            }, { e ->
                Logger.error("RecordListVM","reqData: 222 ${e.message}")
                // 22223 marks a network engine failure, 11111 any other error
                var code = 11111
                // Only while firstLoad is true is a network engine failure reported as 22223;
                // otherwise every error reports 11111.
                if (this.firstLoad) {
                    code = if (e is ApiException && e.apiError.code == ApiError.HTTP_ENGINE_EXCEPTION.code) {
                        22223
                    } else {
                        11111
                    }
                }
                setError(code)
            })
        addDisposable(disposable)
    }

}
