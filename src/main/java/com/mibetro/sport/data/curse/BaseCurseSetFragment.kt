package com.mibetro.sport.data.curse

import app.util.DialogHelper
import com.mibetro.sport.R
import com.mibetro.sport.data.curse.data.CurseConfig
import com.mibetro.sport.data.curse.vm.CurseSetViewModel
import com.mibetro.sport.home.devices.common.watchface.StateFragment
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate
import rx.functions.Action1

/**
 * Base of the cycle setting pages: holds the config being edited, hands the view model's config to
 * onConfigLoaded, and shows the pickers for the period length (code 1), the cycle length (code 2)
 * and the last period's start.
 */
abstract class BaseCurseSetFragment<V : CurseSetViewModel> : StateFragment<V, CurseConfig>() {
    private var curseConfig = CurseConfig()

    abstract fun obtainViewModel(): V

    abstract fun onConfigLoaded(config: CurseConfig?)

    override fun createViewModel(): V = obtainViewModel()

    override fun onDataLoaded(data: CurseConfig?) = onConfigLoaded(data)

    protected fun getCurseConfig(): CurseConfig = curseConfig

    protected fun bindConfig(config: CurseConfig) {
        curseConfig = config
    }

    /** A day count: the picked number of days goes to onPicked. */
    protected fun showPicker(requestCode: Int, days: Int, onPicked: (Long) -> Unit) {
        val cycle = requestCode == 2
        DialogHelper.showNumberPickerDialog(context, if (cycle) R.string.curse_period_days2 else R.string.curse_period_days,
            R.string.unit_days, if (cycle) 60 else 14, if (cycle) 17 else 2, days, Action1 { onPicked(it.toLong()) }, null)
    }

    /** A date up to today: its start of day in epoch milliseconds goes to onPicked. */
    protected fun showPicker(requestCode: Int, timeMillis: Long, onPicked: (Long) -> Unit) {
        val today = LocalDate.now()
        val current = if (timeMillis > 0) LocalDate(timeMillis) else today
        DialogHelper.showDateRangeDialog(context, R.string.curse_last_start, today.minusYears(1), today, current,
            Action1 { onPicked(DateUtil.toSeconds(it) * 1000L) }, null)
    }
}
