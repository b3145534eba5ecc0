/*
 * Loads symptom records for a time range into the StateViewModel state. The state is set to
 * loading first, then ends as data, as completed with no data, or as an error code that separates
 * network engine failures from other errors.
 */
package com.mibetro.sport.data.curse.vm

import app.util.ClickBinder
import androidx.lifecycle.MutableLiveData
import app.fitness.api.MaiApiRequests
import com.mibetro.sport.core.api.model.CurseSymptomRes
import com.mibetro.sport.data.curse.data.CurseCalendarRepository
import com.mibetro.sport.home.devices.common.watchface.presenter.StateViewModel
import com.xiaomi.common.api.ApiError
import com.xiaomi.common.api.ApiException

class CurseRecordInfoViewModel : StateViewModel<List<CurseSymptomRes.ResultBean.Symptom>>() {

    private val repository: CurseCalendarRepository by lazy { CurseCalendarRepository() }

    init {
        MutableLiveData<Any>()
    }

    fun loadSymptoms(startDate: Long, endDate: Long) {
        // Loading is signalled before the request starts, so the view can show progress until one
        // of the callbacks replaces it.
        setLoading()
        // A null or unsuccessful result ends in setCompleted with no data, while a successful
        // result with no records publishes an empty list.
        val disposable = MaiApiRequests.requestSymptoms(startDate, endDate)
            .compose(ClickBinder.mainScheduler())
            .subscribe({ result ->
                if (result == null) setCompleted() else if (!result.isSuccess) setCompleted() else setData(result.resultBodyObject.result?.records ?: emptyList())
            }, { e ->
                // 22223 marks a network engine failure, 11111 any other error
                val code: Int
                code = if (e is ApiException && e.apiError.code == ApiError.HTTP_ENGINE_EXCEPTION.code) 22223 else 11111
                setError(code)
            })
        addDisposable(disposable)
    }
}
