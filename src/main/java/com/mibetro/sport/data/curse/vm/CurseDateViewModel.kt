/*
 * Loads one month of period-day statuses from the server and publishes them through
 * periodLiveData. requestMonthPeriod maps each day's start, from DateUtil.startOfDaySeconds, to a
 * CurseRecord holding that day's status, then posts a PeriodRet with code SUCCESS. A refused
 * result posts FAIL, and a thrown error posts the API error code or UNKNOWN_ERROR, both with null
 * records.
 */
package com.mibetro.sport.data.curse.vm

import androidx.lifecycle.MutableLiveData

import app.fitness.api.MaiApiRequests
import app.util.ClickBinder
import com.mibetro.sport.common.base.ui.BaseViewModel
import com.mibetro.sport.core.api.model.CurseRecordCalendar
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.data.curse.data.CurseRecord
import com.xiaomi.common.api.ApiException
import com.xiaomi.common.util.DateUtil

import log.Logger

import io.reactivex.functions.Consumer

import java.util.HashMap
import java.util.LinkedHashMap

import org.joda.time.LocalDate

class CurseDateViewModel : BaseViewModel() {

    val periodLiveData = MutableLiveData<PeriodRet>()

    /**
     * records stays null unless the request succeeds.
     */
    data class PeriodRet(var code: Int, var records: HashMap<Long, CurseRecord>?)

    fun requestMonthPeriod(localDate: LocalDate) {
        // One result object per request; the failure paths change its code in place before posting
        // it.
        val ret = PeriodRet(SUCCESS, null)
        addDisposable(
            MaiApiRequests.fetchMensesCalendar(localDate.year, localDate.monthOfYear, 1).compose(
                ClickBinder.applySchedulers()
            ).subscribe(Consumer<MaiCommonResult<CurseRecordCalendar>> { result ->
                if (result?.isSuccess == true) {
                    // A LinkedHashMap keeps the days in insertion order, first to last of the
                    // month.
                    val map = LinkedHashMap<Long, CurseRecord>()
                    val calendar = result.resultBodyObject
                    // With no month data, every day of the requested month gets status 0, e.g. a
                    // 30-day month gives keys for days 1 to 30.
                    if (calendar.monthList == null || calendar.monthList.size == 0) {
                        localDate.dayOfMonth().run {
                            for (i in minimumValue..maximumValue) {
                                val mapKey = DateUtil.startOfDaySeconds(
                                    LocalDate(
                                        localDate.year,
                                        localDate.monthOfYear,
                                        i
                                    )
                                )
                                map[mapKey] = CurseRecord(mapKey, 0)
                            }
                        }
                    } else {
                        // Only the entry matching the requested year and month is used; position 0
                        // in dayStatus is day 1.
                        for (monthCalendar in calendar.monthList) {
                            if (monthCalendar.year != localDate.year) continue
                            if (monthCalendar.month != localDate.monthOfYear) continue
                            for ((dayIndex, dayStatus) in monthCalendar.dayStatus.withIndex()) {
                                // A dayStatus list longer than the month makes LocalDate throw,
                                // and RxJava hands that to the error consumer.
                                val mapKey = DateUtil.startOfDaySeconds(
                                    LocalDate(
                                        monthCalendar.year,
                                        monthCalendar.month,
                                        dayIndex + 1
                                    )
                                )
                                map[mapKey] = CurseRecord(mapKey, dayStatus)
                            }
                        }
                    }

                    ret.records = map
                    periodLiveData.postValue(ret)

                } else {
                    ret.code = FAIL
                    Logger.error(
                        TAG,
                        "reqMonthPeriod: not ok, code = ${result?.errorCode}; msg = ${result?.errorMessage}"
                    )
                    periodLiveData.postValue(ret)
                }

            }, Consumer { e ->
                Logger.error(TAG, "reqMonthPeriod: error date = ${e.message}")
                e.run {
                    // ApiException supplies the server's error code; any other error falls back to
                    // UNKNOWN_ERROR.
                    var type: Int = UNKNOWN_ERROR
                    if (e is ApiException) {
                        type = e.apiError.code
                    }
                    ret.code = type
                    periodLiveData.postValue(ret)
                }
            })
        )
    }

    private companion object {
        private const val TAG = "CurseDateViewModel"
        private const val SUCCESS = 0
        private const val FAIL = -1
        private const val UNKNOWN_ERROR = 11111
    }


}
