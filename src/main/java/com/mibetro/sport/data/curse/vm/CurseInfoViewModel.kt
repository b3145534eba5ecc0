/*
 * Fetches a four-month menses calendar window and the three most recent records of the current
 * year, publishing each result through its own LiveData. A failed request or a thrown error sets
 * that LiveData to null, so observers see null rather than stale data. loadHistory receives its
 * result through the main scheduler and assigns the value directly, while loadRecentRecords uses
 * the io scheduler and therefore posts. Each subscription is handed to addDisposable.
 */
package com.mibetro.sport.data.curse.vm

import androidx.lifecycle.MutableLiveData
import app.fitness.api.MaiApiRequests
import app.util.ClickBinder
import log.Logger
import com.mibetro.sport.common.base.ui.BaseViewModel
import com.mibetro.sport.core.api.model.CurseRecordCalendar
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.data.curse.data.CurseCalendarRepository
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate

class CurseInfoViewModel : BaseViewModel() {

    val dateLiveData: MutableLiveData<LocalDate> = MutableLiveData()

    private val repository: CurseCalendarRepository by lazy { CurseCalendarRepository() }
    val calendarLiveData: MutableLiveData<CurseRecordCalendar> = MutableLiveData()
    val listLiveData: MutableLiveData<List<MaiWatchModel.CurseRecordListItem>> = MutableLiveData()

    fun loadHistory(localDate: LocalDate) {
        // The window starts two months before the given date: for a day in month 5 the request
        // starts at month 3, and the same count of 4 is later passed to createEmptyData.
        val startMonth = localDate.minusMonths(2)
        val disposable = MaiApiRequests.fetchMensesCalendar(startMonth.year, startMonth.monthOfYear, 4)
            .map { result ->
                // An empty month list is filled with placeholder months starting at startMonth
                if (result.isSuccess && result.resultBodyObject != null && result.resultBodyObject.monthList != null && result.resultBodyObject.monthList.size == 0) {
                    result.resultBodyObject.monthList = CurseRecordCalendar.createEmptyData(startMonth, 4)
                }
                result
            }
            .compose(ClickBinder.mainScheduler())
            .subscribe({ result ->
                if(result.isSuccess){
                    // Any unsuccessful result clears the calendar instead of keeping the previous
                    // one.
                    calendarLiveData.value = result.resultBodyObject
                }else{
                    calendarLiveData.value = null
                }
            }, { e ->
                Logger.error("CurseInfoViewModel","getHistoryInfo: error ${e.message}")
                calendarLiveData.value = null
            })
        addDisposable(disposable)
    }

    fun loadRecentRecords() {
        // Only the year of today's date is used for the request.
        val today = DateUtil.toLocalDateFromSeconds(System.currentTimeMillis() / 1000)
        val disposable = MaiApiRequests.fetchMensesList(today.year)
            .compose(ClickBinder.ioScheduler())
            .subscribe({ result ->
                if (!result.isSuccess) throw RuntimeException("getMensesList error")
                // Takes at most the first three items, so a list of one item yields one and an
                // empty list yields an empty sublist.
                val subList = result.resultBodyObject.subList(0, Math.min(result.resultBodyObject.size, 3))
                // postValue is used because this callback runs under the io scheduler rather than
                // the main thread.
                listLiveData.postValue(subList)
            }, { e ->
                Logger.exception("CurseInfoViewModel",e)
                listLiveData.postValue(null)
            })
        addDisposable(disposable)
    }



}
