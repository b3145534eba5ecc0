/*
 * Fills the home-page menstrual card for the week that contains the given date. When no calendar
 * config is saved, or its first time is 0, the no-data text is shown instead. The same happens
 * when the model carries no calendar list. Otherwise it writes the week range, the chosen date and
 * the status name, and passes the day list to `CurseStatusView`.
 */
package com.mibetro.sport.data.homepage.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.resource.ids.ViewIds
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.homepage.DataModel
import fitness.report.daily.CurseCalendar as DailyCurseReport
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate

class CurseContentViewHolder(
        private val rootView2: View,
        context: Context,
) : BaseViewHolder(rootView2) {

    @SuppressLint("SetTextI18n")
    fun bindCurseData(dataModel: DataModel, localDate: LocalDate, selectedIndex: Int) {
        val config = CurseCalendarManager.getConfig()
        if (config == null || config.firstTime == 0) {
            rootView2.findViewById<Group>(ViewIds.data).visibility = View.GONE
            rootView2.findViewById<TextView>(ViewIds.no_data).visibility = View.VISIBLE
            return
        }
        // A null model payload, or a payload without a calendar list, falls through to the no-data
        // branch.
        val cycle = dataModel.data as DailyCurseReport?
        if (cycle?.curseCalendars != null) {
            val startOfWeek = DateUtil.startOfWeek(localDate)
            // The end of the week is one week after its start, minus a day. For example, a week
            // starting on the 3rd ends on the 9th.
            val endOfWeek = startOfWeek.plusWeeks(1).minusDays(1)
            // Dates are shown as month/day without zero padding, for example "3/9".
            rootView2.findViewById<TextView>(ViewIds.start).text =
                    "${startOfWeek.monthOfYear}/${startOfWeek.dayOfMonth}"
            rootView2.findViewById<TextView>(ViewIds.end).text =
                    "${endOfWeek.monthOfYear}/${endOfWeek.dayOfMonth}"
            // The status view is invalidated after `setData` so that it redraws with the new days.
            rootView2.findViewById<CurseStatusView>(ViewIds.curse_status).run { setData(cycle.curseCalendars); invalidate() }
            rootView2.findViewById<TextView>(ViewIds.date_month).text = localDate.monthOfYear.toString()
            rootView2.findViewById<TextView>(ViewIds.date_day).text = localDate.dayOfMonth.toString()
            rootView2.findViewById<TextView>(ViewIds.date_desc).text = CurseCalendarManager.getStatusName(cycle.type)
            rootView2.findViewById<Group>(ViewIds.data).visibility = View.VISIBLE
            rootView2.findViewById<TextView>(ViewIds.no_data).visibility = View.GONE
        } else {
            rootView2.findViewById<Group>(ViewIds.data).visibility = View.GONE
            rootView2.findViewById<TextView>(ViewIds.no_data).visibility = View.VISIBLE
        }
    }
}
