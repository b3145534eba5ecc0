/*
 * Gregorian date picker with three columns: year on the left, month in the centre and day on the
 * right, built on CommonThirdSetPicker. setRange stores the bounds and the current date, and
 * constrainLimits derives each column's allowed range from the current year and month. The
 * listener re-runs constrainLimits whenever the year or month changes and pushes the new limits
 * back to the day and month columns. Until setRange is called, the bounds run from January 1 of
 * the current year to today.
 */
package com.mibetro.sport.common.widget

import android.content.Context
import android.util.AttributeSet
import log.Logger
import com.mibetro.sport.R
import com.xiaomi.common.util.DateUtil
import java.util.Calendar

/**
 * 公历日期选择控件
 */
class DatePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CommonThirdSetPicker(context, attrs, defStyleAttr) {
    /**
     * month is 1-based, unlike Calendar.MONTH.
     */
    var year = 0
        private set
    var month = 0
        private set
    var day = 0
        private set
    /**
     * The min/max fields hold the range set by setRange. The *Limit fields hold the bounds
     * currently applied to the month and day columns.
     */
    private var maxYear = 0
    private var minYear = 0
    private var minMonth = 0
    private var maxMonth = 0
    private var maxDay = 0
    private var minDay = 0
    private var maxMonthLimit = 0
    private var maxDayLimit = 0
    private var minMonthLimit = 0
    private var minDayLimit = 0

    /**
     * Scratch calendar in the default time zone, reused by setRange to split millisecond values
     * into fields.
     */
    private val calendar = Calendar.getInstance()

    init {
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        maxDay = day
        minDay = 1
        maxYear = year
        minYear = maxYear
        minMonth = 1
        maxMonth = month
        maxMonthLimit = 12
        maxDayLimit = DateUtil.getDaysInMonth(year, month)
        minMonthLimit = 1
        minDayLimit = 1
        setLabels(R.string.common_date_year, R.string.common_date_month, R.string.common_date_day)
        setOnValueChangedListener(object : ValueChangedListener {
            override fun onValueChanged(picker: CommonThirdSetPicker, year: Int, month: Int, day: Int) {
                // The stored values are read before they are overwritten so that a change can be
                // detected. The day is always recorded.
                val preMonth = this@DatePicker.month
                val mChanged = preMonth != month //月是否改变
                val preYear = this@DatePicker.year
                val yChanged = preYear != year //年是否改变
                this@DatePicker.day = day
                // A change to the day alone needs no new limits.
                if (mChanged || yChanged) {
                    Logger.log(TAG, "change state: yearChanged = $yChanged; monthChanged = $mChanged")
                    Logger.log(TAG, "setOnValueChangedListener: curMonth = $preMonth  $month; curYear = $preYear $year")
                    this@DatePicker.month = month
                    this@DatePicker.year = year
                    constrainLimits()
                    // The year column's bounds cannot change here, so only the day and month
                    // columns are pushed; only the month call passes true.
                    setPickerValueAndNotify(minDayLimit, maxDayLimit, this@DatePicker.day, Position.right, false)
                    setPickerValueAndNotify(minMonthLimit, maxMonthLimit, this@DatePicker.month, Position.center, true)
                }
            }
        })
    }

    private fun constrainLimits() {
        // Example: January 31, 2023 moved to February gives curMaxDay 28, so the day becomes 28.
        val curMaxDay = DateUtil.getDaysInMonth(year, month)
        maxDayLimit = curMaxDay
        minDayLimit = 1
        Logger.log(TAG, "constrain: curYear = $year; curMonth = $month")
        day = curMaxDay.coerceAtMost(day)

        maxMonthLimit = 12
        minMonthLimit = 1
        if (year == maxYear) {
            Logger.log(TAG, "constrain endYear: ")
            // In the end year, months stop at maxMonth. A month beyond that resets to 1: for
            // example, maxMonth 5 and month 8 give month 1.
            maxMonthLimit = maxMonthLimit.coerceAtMost(maxMonth)
            // The lower month bound applies only when start and end fall in the same year.
            minMonthLimit = if (minYear == maxYear) minMonth else 1
            if (month > maxMonthLimit) {
                month = 1
            }
            // In the end month, days stop at maxDay instead of the month length.
            if (month == maxMonth) {
                maxDayLimit = maxDay
                minDayLimit = 1
                day = maxDay.coerceAtMost(day)
            }
        }
        if (year == minYear) {
            Logger.log(TAG, "constrain startYear: ")
            minMonthLimit = minMonthLimit.coerceAtLeast(minMonth)
            maxMonthLimit = if (minYear == maxYear) maxMonth else 12
            // Symmetric to the end year: a month below the start, such as 1 with minMonth 3,
            // becomes 12.
            if (month < minMonthLimit) {
                month = 12
            }
            if (month == minMonth) {
                minDayLimit = minDay
                // A range within one month keeps the end-day cap set in the block above.
                maxDayLimit = if (year == maxYear && month == maxMonth) maxDay else DateUtil.getDaysInMonth(year, month)
                // The day is raised to at least minDay; for example, minDay 10 and day 3 give 10.
                day = minDayLimit.coerceAtLeast(day)
            }
        }
    }

    /**
     * Fields other than year, month and day keep the current time of day, so the result is not
     * midnight.
     */
    val dateInMills: Long
        get() {
            val c = Calendar.getInstance()
            c[Calendar.YEAR] = this.year
            c[Calendar.MONTH] = this.month - 1
            c[Calendar.DAY_OF_MONTH] = this.day
            return c.timeInMillis
        }

    /**
     * measure in millis
     */
    fun setRange(start: Long, end: Long, initial: Long) {
        // Start must be strictly before end, or a RuntimeException is thrown.
        if (start >= end) {
            throw RuntimeException("DatePicker range error")
        }
        // initial is clamped into [start, end]; a value past end becomes end.
        var cur = initial
        if (cur > end) {
            cur = end
        }
        if (cur < start) {
            cur = start
        }
        Logger.log(TAG, "setRange:start = $start; end = $end; cur = $cur")
        calendar.timeInMillis = start
        minYear = calendar[Calendar.YEAR]
        minMonth = calendar[Calendar.MONTH] + 1
        minDay = calendar[Calendar.DAY_OF_MONTH]
        calendar.timeInMillis = end
        maxYear = calendar[Calendar.YEAR]
        maxMonth = calendar[Calendar.MONTH] + 1
        maxDay = calendar[Calendar.DAY_OF_MONTH]
        calendar.timeInMillis = cur
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        // Limits must be recomputed before any column is pushed, since the pushes use them.
        constrainLimits()
        Logger.log(TAG, "setRange: minDay = $minDayLimit; maxDay = $maxDayLimit; curDay = $day")
        // Columns are pushed right to left (day, month, year), and only the final year call passes
        // true.
        setPickerValueAndNotify(minDayLimit, maxDayLimit, day, Position.right, false)
        Logger.log(TAG, "setRange: minMon = $minMonthLimit; maxMon = $maxMonthLimit; curMon = $month")
        setPickerValueAndNotify(minMonthLimit, maxMonthLimit, month, Position.center, false)
        setPickerValueAndNotify(minYear, maxYear, year, Position.left, true)
    }

    companion object {
        private const val TAG = "DatePicker"
    }
}
