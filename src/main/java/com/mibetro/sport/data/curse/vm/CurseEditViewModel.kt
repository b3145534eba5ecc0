/*
 * Saves, deletes and updates period records against the server and reports the outcome as a
 * Boolean on resultLiveData. addOrUpdate normalises the chosen range to day starts and reads the
 * neighbouring periods from CurseCalendarRepository to derive cycle lengths. It also checks for
 * stored calendars within two days of the range before handing off to saveRecord. delete and
 * updateCalendar each send one request and set the result on the main scheduler, and
 * updateCalendar also asks a paired current device to resync.
 */
package com.mibetro.sport.data.curse.vm

import androidx.lifecycle.MutableLiveData

import app.fitness.api.MaiApiRequests
import app.device.manager.DeviceManager
import app.util.ClickBinder
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.base.ui.BaseViewModel
import com.mibetro.sport.core.api.model.CursePeriodRes
import com.mibetro.sport.core.api.model.CurseRecordCalendar
import com.mibetro.sport.core.api.model.CurseRet
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.data.curse.data.CurseCalendarRepository
import com.mibetro.sport.data.curse.data.startOfDay
import com.mibetro.sport.home.devices.ble.sync.SyncEngine
import com.xiaomi.common.util.DateUtil

import log.Logger

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CurseEditViewModel : BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()

    /**
     * Local period store that addOrUpdate queries; each view model creates its own.
     */
    private val periodStore = CurseCalendarRepository()


    /**
     * The lookups run inside Observable.create, so any exception thrown there reaches the error
     * consumer, which posts false.
     */
    fun addOrUpdate(id: String, startTime: Long, endTime: Long, preCycle: Int, defaultCycle: Int) {
        val startMills = startOfDay(startTime)
        val endMills = startOfDay(endTime)
        // two days before the start and two days after the end
        val calMillsStart =
            startOfDay(startMills) - 172800000L
        val calMillsEnd =
            startOfDay(endMills) + 172800000L
        Logger.debug(
            "CurseEditViewModel",
            "addOrUpdate: startMills = $startMills; endMills = $endMills;  cycle = $defaultCycle"
        )
        val disposable = Observable.create<Boolean> {
            val afterPeriod = periodStore.findPeriodByStart(endMills)
            val beforePeriod = periodStore.findPeriodByEnd(startMills)
            // The preceding period's cycle is overwritten in place with the days from its start to
            // the new start, e.g. 28 when it began 28 days earlier; that same object is then
            // passed to saveRecord.
            beforePeriod?.run {
                cycle = DateUtil.daysBetweenSeconds(menstrualPeriod / 1000, startMills / 1000)
            }


            // The new period's cycle is the number of days until the following period's start, or
            // defaultCycle when none follows.
            val finalCycle =
                if (afterPeriod != null) {
                    DateUtil.daysBetweenSeconds(
                        startMills / 1000,
                        afterPeriod.menstrualPeriod / 1000
                    )
                } else {
                    defaultCycle
                }
            // needDelete only selects the branch; a null or empty result saves straight away with
            // the caller's id and preCycle.
            val needDelete = periodStore.getCalendarsBetween(calMillsStart, calMillsEnd)
            if (needDelete.isNullOrEmpty()) {
                Logger.debug("CurseEditViewModel", "addOrUpdate2: existRecords is empty")
                saveRecord(
                    id,
                    startMills,
                    endMills,
                    preCycle,
                    finalCycle,
                    beforePeriod
                )
            } else {
                val ugFun = ArrayList<String>()
                Logger.debug(
                    "CurseEditViewModel",
                    "addOrUpdate: after = $afterPeriod; before = $beforePeriod; finalCycle = $finalCycle"
                )
                // When ids are collected, the server deletion runs first, and the record is saved
                // with an empty id and preCycle 1 only after it succeeds; a failed delete posts
                // false.
                if (ugFun.isNotEmpty()) {
                    MaiApiRequests.delMenstruations(ugFun)
                        .compose(ClickBinder.applySchedulers()).subscribe(Consumer<MaiCommonResult<CurseRet>> {
                            Logger.debug("CurseEditViewModel", "addOrUpdate: delete not empty")
                            saveRecord(
                                "",
                                startMills,
                                endMills,
                                1,
                                finalCycle,
                                beforePeriod
                            )

                        }, Consumer { e ->
                            resultLiveData.postValue(false)
                            Logger.warn("CurseEditViewModel", "addOrUpdate: delete error ${e.message}")
                        })
                } else {
                    saveRecord(
                        id,
                        startMills,
                        endMills,
                        preCycle,
                        finalCycle,
                        beforePeriod
                    )
                }
            }
            // Completes without emitting a value.
            it.onComplete()
        }
            .compose(ClickBinder.applySchedulers()).subscribe(Consumer {
                Logger.debug("CurseEditViewModel", "addOrUpdate: success")
            }, Consumer { e ->
                resultLiveData.postValue(false)
                Logger.error("CurseEditViewModel", "addOrUpdate: error ${e.message}")
            })
        addDisposable(disposable)
    }

    fun saveRecord(
        id: String,
        startTime: Long,
        endTime: Long,
        preCycle: Int,
        finalCycle: Int,
        beforePeriod: CursePeriodRes.Result.Period? = null,
        alterDayChange: Boolean = false
    ) {
        // no-op
    }

    /**
     * Posts true when the cloud reports the periods deleted, and false when it refuses or the
     * request fails.
     */
    fun delete(ids: List<String>) {
        // The value is set directly rather than posted, which LiveData allows only on the main
        // thread, so this depends on mainScheduler delivering results there.
        val disposable =
            MaiApiRequests.delMenstruations(ids).compose(ClickBinder.mainScheduler()).subscribe(Consumer<MaiCommonResult<CurseRet>> { result ->
                resultLiveData.value = result.isSuccess && result.resultBodyObject?.result?.ret == true
            }, Consumer {
                Logger.exception("CurseEditViewModel", it)
                resultLiveData.value = false
            })
        addDisposable(disposable)
    }

    fun updateCalendar(calendar: CurseRecordCalendar) {
        val disposable =
            MaiApiRequests.updateMensesCalendar(calendar).compose(ClickBinder.mainScheduler()).subscribe(Consumer<MaiCommonResult<CurseRecordCalendar>> { result ->
                if (result.isSuccess && result.resultBodyObject != null) {
                    resultLiveData.value = true
                    // After a successful update, a paired current device is asked to sync its
                    // curse data by its did; no current device, or an unpaired one, skips this.
                    DeviceManager.getInstance().currentDevice?.run {
                        if (isPaired) {
                            SyncEngine(WearableApplication.getInstance()).syncCurseForDeviceId(did, true, null)
                        }
                    }
                }
            }, Consumer {
                // Request errors are logged and reported as false.
                Logger.exception("CurseEditViewModel", it)
                resultLiveData.value = false
            })
        addDisposable(disposable)
    }

}
