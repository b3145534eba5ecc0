/*
 * Keeps each user's cycle settings in an in-memory map keyed by user id, stores them in
 * preferences as Gson JSON under "curse_settings_" plus the id, and updates them from the server.
 * It also turns the server's monthly day-status calendar into icons, status names and day-count
 * texts. Status codes 1 and 101 are handled alike as period days, 2 as ovulation and 3 as the
 * fertile window. loadData checks login, then starts refreshConfig and fetchCalendar as separate
 * subscriptions. The calendar result never reads the config, and stored settings change only when
 * saveAllConfigs writes back the whole map.
 */
package com.mibetro.sport.data.curse.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.fitness.api.MaiApiRequests
import app.secure.prefs.AppPrefs
import app.secure.prefs.UserInfoStore as UserInfoManager
import app.util.PrefHelper
import app.util.getMainScheduler
import app.util.getStringRes
import app.util.getStringWithArgs
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.core.api.model.CurseRecordCalendar
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.google.gson.Gson
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate
import java.util.HashMap
object CurseCalendarManager {

    private val app = WearableApplication.getInstance()
    //Map<UserId,CurseConfig>
    private val configs = HashMap<Long, CurseConfig>()

    /**
     * Either date is null when the calendar has no such day after today or when the request fails.
     */
    fun interface CurseDateCallback {
        fun onResult(periodStartDate: LocalDate?, ovulationDate: LocalDate?)
    }

    /**
     * A failed serialization or write is logged and swallowed, so the value stored earlier stays
     * in place.
     */
    private fun saveConfig(userId: Long, config: CurseConfig) {
        try {
            val configString = Gson().toJson(config)
            PrefHelper.getInstance().setString("curse_settings_" + userId, configString)
        } catch (e: Exception) {
            Logger.logException("CurseCal", e)
        }
    }

    /**
     * Any code without a branch, including 0, gives no icon.
     */
    fun getDayDrawable(code: Int): Drawable? {
        return when(code) {
            1 -> ContextCompat.getDrawable(app, R.drawable.curse_sign)
            2 -> ContextCompat.getDrawable(app, R.drawable.curse_ovum)
            3 -> ContextCompat.getDrawable(app, R.drawable.curse_easy_pregnancy)
            101 -> ContextCompat.getDrawable(app, R.drawable.curse_forecast)
            else -> null
        }
    }

    /**
     * Each month's dayStatus list is read as day 1, 2, … of that month, and the first matching
     * day's name is returned. The result is "" when context is null or the date is not in the
     * calendar. The context is checked but not otherwise used.
     */
    fun getStatusText(context: Context?, localDate: LocalDate, calendar: CurseRecordCalendar): String {
        return if (context == null) ""
        else {
            calendar.monthList.forEach {
                var day = 0
                it.dayStatus.forEach { s ->
                    day++
                    if (DateUtil.isSameDay(localDate, LocalDate(it.year, it.month, day))) {
                        return getStatusName(s)
                    }
                }
            }
            ""
        }
    }

    fun getStatusName(dayStatus: Int): String {
        return when (dayStatus) {
            1 -> app.getString(R.string.curse_status_menstruation)
            2 -> app.getString(R.string.curse_status_ovulation)
            3 -> app.getString(
                R.string.curse_status_easy_pregnancy
            )
            // A status of 101 gets the same name as 1.
            101 -> app.getString(R.string.curse_status_menstruation)
            else -> ""
        }
    }

    /**
     * Finds the status of the given date, then counts days from that date onward until the status
     * changes, returning a text built from the count. For example, if the date and the next days
     * have statuses 1, 1, 1, 0, the count reaches 3 at the 0 and gives curse_end_days_desc with 3.
     * Days before the date are skipped by the date check. If the date is before the calendar's
     * first day, its status stays 0 and counting starts at the first calendar day.
     */
    fun getDayDesc(
        localDate: LocalDate,
        calendar: CurseRecordCalendar
    ): String? {
        var todayDayStatus = 0
        var nextNisToday = 0
        calendar.monthList.forEach {
            var day = 0
            it.dayStatus.forEach { dayStatus ->
                day++
                val localDateTime = LocalDate(it.year, it.month, day)
                if (DateUtil.isSameDay(localDate, localDateTime)) todayDayStatus =
                    dayStatus
                // Counts the days from the given date until its status changes
                if (DateUtil.isSameDay(localDate, localDateTime) || localDate.isBefore(localDateTime)) {
                    when (todayDayStatus) {
                        1, 101 -> {
                            if (dayStatus == 1
                                || dayStatus == 101
                            ) {
                                nextNisToday++
                            } else {
                                // A count of 1 means the period ends with the given day itself.
                                return if (nextNisToday == 1) getStringRes(R.string.curse_today_desc) else getStringWithArgs(
                                    R.string.curse_end_days_desc,
                                    nextNisToday
                                )
                            }
                        }
                        // For example, 0, 0, 1 returns curse_start_days_desc with 2. A day with
                        // status 2 matches no branch here, so it is neither counted nor ends the
                        // scan.
                        0, 4 -> when (dayStatus) {
                            1, 101 -> {
                                return getStringWithArgs(
                                    R.string.curse_start_days_desc,
                                    nextNisToday
                                )
                            }
                            3 -> {
                                return getStringWithArgs(
                                    R.string.pregnant_start_days_desc,
                                    nextNisToday
                                )
                            }
                            0, 4 -> nextNisToday++
                        }
                        // For example, 3, 3, 2 gives ovum_start_days_desc with 2, and any status
                        // other than 2 or 3 ends the fertile window.
                        3 -> if (2 == dayStatus) {
                            return getStringWithArgs(
                                R.string.ovum_start_days_desc,
                                nextNisToday
                            )
                        } else if (dayStatus == 3) {
                            nextNisToday++
                        } else {
                            return getStringWithArgs(
                                R.string.pregnant_end_days_desc,
                                nextNisToday
                            )
                        }

                        2 -> return getStringRes(R.string.ovum_today_desc)
                    }
                }
            }
        }
        // Reached when no status change occurs before the calendar ends, or when the date's status
        // has no branch.
        return null
    }

    /**
     * Reads straight from preferences without touching the in-memory cache. Read or parse errors
     * are logged and give null.
     */
    fun loadConfig(): CurseConfig? {
        return try {
            val localTrainPrefHelper = PrefHelper.getInstance()
            val userId = UserInfoManager.getInstance().userId
            localTrainPrefHelper.getString("curse_settings_" + userId)
                .let { Gson().fromJson(it, CurseConfig::class.java) }
        } catch (e: Exception) {
            Logger.logException("CurseCal", e)
            null
        }
    }

    /**
     * userId and localData are captured before the request, so the result is cached for the user
     * who was current at call time. On success, the server's cycle and period lengths overwrite
     * the local values and firstTime becomes 1, while the other local fields are kept. A null body
     * replaces the config with a default one. A non-success result caches nothing. A request error
     * caches the local or default config but does not save it.
     */
    @SuppressLint("CheckResult")
    fun refreshConfig() {
        val userId = UserInfoManager.getInstance().userId
        val localData = loadConfig()
        MaiApiRequests.fetchFemaleHealthSettings().subscribe(
            { baseResult: MaiCommonResult<MaiWatchModel.CurseSettings> ->
                if (baseResult.isSuccess) {
                    val settings = baseResult.resultBodyObject
                    val config = if (settings == null) {
                        CurseConfig()
                    } else {
                        if (localData != null) {
                            localData.menstrualCycle = settings.cycleDays
                            localData.estimatedMenstrualDays = settings.periodDays
                            localData.firstTime = 1
                            localData
                        } else {
                            val curseConfig = CurseConfig()
                            curseConfig.menstrualCycle = settings.cycleDays
                            curseConfig.estimatedMenstrualDays = settings.periodDays
                            curseConfig.firstTime = 1
                            curseConfig
                        }
                    }
                    // The cache is filled first so that saveAllConfigs, which writes the whole
                    // map, includes this user's new config.
                    cacheConfig(userId, config)
                    saveAllConfigs()
                }
            }
        ) { throwable: Throwable? ->
            Logger.logException("CurseCal", throwable)
            cacheConfig(
                userId,
                if (localData != null) localData else CurseConfig()
            )
        }
    }

    @SuppressLint("CheckResult")
    fun loadData(callback: CurseDateCallback) {
        val isLogin = AppPrefs.isLoggedIn()
        Logger.debug("CurseCal", "loadData: isLogin = $isLogin")
        // When logged out, the callback is never invoked.
        if (!isLogin) return
        refreshConfig()
        fetchCalendar(callback)
    }

    /**
     * Asks for the calendar from today's year and month and delivers the result on the main
     * scheduler. The scan looks only at days after today and records the first ovulation day and
     * the first period day it finds. If today is itself a period day, the rest of that period is
     * skipped, so the date reported is the following period. For example, with days 1, 1, 0, …, 1
     * starting today, the first 1 after the 0 is returned.
     */
    @SuppressLint("CheckResult")
    private fun fetchCalendar(callback: CurseDateCallback) {
        val today = LocalDate.now()
        MaiApiRequests.fetchMensesCalendar(today.year, today.monthOfYear, 2)
            .observeOn(getMainScheduler())
            .subscribe({res: MaiCommonResult<CurseRecordCalendar>? ->
                var nextMenstrualDate: LocalDate? = null
                var nextOvulationDate: LocalDate? = null
                if (res != null && res.isSuccess) {
                    // Set while the period that includes today goes on, so its days are skipped
                    var contFlag: Boolean
                    contFlag = false
                    for (month in res.resultBodyObject.monthList) {
                        for (i in month.dayStatus.indices) {
                            val localDate = LocalDate(month.year, month.month, i + 1)
                            val dayType = month.dayStatus[i]
                            if (DateUtil.isSameDay(today, localDate)) {
                                if (dayType == 1 || dayType == 101) contFlag = true
                            } else if (localDate.isAfter(today)) {
                                if (contFlag) {
                                    if (dayType != 1 && dayType != 101) {
                                        // The day that clears the flag is not itself checked for
                                        // ovulation or period.
                                        contFlag = false
                                    }
                                } else if (dayType == 2) {
                                    if (nextOvulationDate == null) nextOvulationDate =
                                        localDate
                                } else if ((dayType == 1 || dayType == 101) && nextMenstrualDate == null) {
                                    nextMenstrualDate = localDate
                                }
                            }
                        }
                    }
                }
                // The callback runs once, after a result or an error.
                callback.onResult(nextMenstrualDate, nextOvulationDate)
            }) { throwable: Throwable? ->
                Logger.error("CurseCal", "loadData: error $throwable")
                callback.onResult(null, null)
            }
    }

    fun saveAllConfigs() {
        configs.forEach { (userId: Long, config: CurseConfig) ->
            saveConfig(
                userId,
                config
            )
        }
    }

    /**
     * Only replaces the in-memory entry and writes nothing to storage.
     */
    fun cacheConfig(userId: Long, config: CurseConfig) {
        configs.put(userId, config)
    }

    /**
     * The current user's config: the cached one, else the one stored in preferences.
     */
    fun getConfig(): CurseConfig? = getCachedConfig() ?: loadConfig()

    /**
     * This is null until refreshConfig or cacheConfig has run for the current user.
     */
    fun getCachedConfig(): CurseConfig? {
        return configs[UserInfoManager.getInstance().userId]
    }
}
