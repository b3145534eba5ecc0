/*
 * Pages a ViewPager2 through months, one CurseDateFragment per page, with each position read as a
 * month offset from the month the adapter was built in. It also keeps a selected date:
 * setSelectDate stores it and remembers its day of month, and selectDateAtPosition carries it to
 * another page's month. Created fragments are kept by position for getFragment.
 */
package com.mibetro.sport.data.curse.adpater

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util.toEpochMillis
import com.mibetro.sport.data.curse.CurseDateFragment
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate
class CurseCalendarAdapter(context: Fragment) : FragmentStateAdapter(context) {

    private val todayDate = LocalDate.now()
    // One page per month over 99 years; the current month sits 49 years in
    private val todayPos = todayDate.monthOfYear + 12 * 49 - 1
    private val itemCount = 12 * 99

    private var selectedDay = todayDate.dayOfMonth
    private var selectDate = todayDate

    private val fragments = hashMapOf<Int, CurseDateFragment>()

    fun getFragment(position: Int): CurseDateFragment? {
        return fragments[position]
    }

    fun positionOf(date: LocalDate): Int {
        // Inverse of dateAtPosition when monthsBetween(date, todayDate) counts months from date
        // forward to today: a date two months back then gives todayPos - 2.
        return todayPos - DateUtil.monthsBetween(date, todayDate)
    }

    override fun getItemCount() = itemCount

    private fun dateAtPosition(position: Int): LocalDate {
        // Joda's plusMonths clamps the day, so from January 31 the next page's date is the last
        // day of February.
        return todayDate.plusMonths(position - todayPos)
    }

    override fun createFragment(position: Int): Fragment {
        val date = dateAtPosition(position)
        val fragment = CurseDateFragment.create(date)
        fragments[position] = fragment
        return fragment
    }

    fun selectDateAtPosition(position: Int): LocalDate {
        val todayToSelected = DateUtil.monthsBetween(todayDate, selectDate)
        // Offsets from the selected month instead of today's, so the selected day carries over,
        // clamped as in dateAtPosition.
        return selectDate.plusMonths(position - todayPos - todayToSelected)
    }

    fun setSelectDate(date: LocalDate, switchByToday: Boolean = true): LocalDate {
        // When not switching by today, keep the selected day of month, clamped to the month's length
        selectDate = if (!switchByToday) {
            // Steps back to the previous month's last day, then forward: selectedDay 31 and April
            // 10 give March 31 plus 30, which is April 30.
            date.minusDays(date.dayOfMonth)
                    .plusDays(minOf(selectedDay, DateUtil.getMaxDayOfMonth(date.toEpochMillis())))
        } else date
        selectedDay = selectDate.dayOfMonth
        return selectDate
    }

}
