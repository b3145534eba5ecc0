/*
 * Shows a month calendar of curse records for one date, which arrives through create's arguments.
 * onCreate registers on EventBus and observes the view model, and each onResume requests the month
 * for that date. applyState then copies the returned records into dayDataMap and hands them to the
 * calendar. A CurseConfigChange event clears the map and requests the month again.
 */
package com.mibetro.sport.data.curse

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import log.Logger
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.data.curse.data.startOfDay
import com.mibetro.sport.data.curse.data.CurseConfigChange
import com.mibetro.sport.data.curse.data.CurseRecord
import com.mibetro.sport.data.curse.view.CurseCalendar
import com.mibetro.sport.data.curse.vm.CurseDateViewModel
import com.xiaomi.common.api.ApiError
import com.xiaomi.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate

@BusEventType
@Suppress("MemberVisibilityCanBePrivate")
class CurseDateFragment : Fragment(R.layout.fragment_curse_date) {

    private fun applyState(state: CurseDateViewModel.PeriodRet) {
        val map = state.records
        // Success needs code 0 and non-null records; code 0 with null records falls through to the
        // generic failure toast, and only HTTP_ENGINE_EXCEPTION gets the network message.
        if (state.code == 0 && map != null) {
            // The map is replaced as a whole, not merged, so days missing from the new result
            // disappear.
            dayDataMap.clear()
            dayDataMap.putAll(map)
            requireView().findViewById<CurseCalendar>(ViewIds.calendarView)
                .setDateAndRecords(selectedDate, map)
        } else {
            ToastUtil.showToast(
                getString(
                    if (state.code == ApiError.HTTP_ENGINE_EXCEPTION.code)
                        R.string.common_hint_network_unavailable
                    else
                        R.string.common_load_data_failed
                )
            )
        }
    }

    /**
     * Defaults to the start of today; onCreate replaces it with the argument date when one is
     * present.
     */
    private var selectedDate = LocalDate(startOfDay(System.currentTimeMillis()))
    private val viewModelLazy: Lazy<CurseDateViewModel> = lazy {
        ViewModelProvider(this).get(CurseDateViewModel::class.java)
    }

    private val dayDataMap = linkedMapOf<Long, CurseRecord>()

    fun setDate(curDate: LocalDate) {
        view?.findViewById<CurseCalendar>(ViewIds.calendarView)?.setDate(curDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing argument, or one that is not a LocalDate, keeps today's date.
        selectedDate = arguments?.getSerializable(ARG_DATE) as? LocalDate ?: selectedDate
        // Bound to the fragment's own lifecycle, not to its view's.
        viewModel.periodLiveData.observe(this, ::applyState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataEvent(event: CurseConfigChange) {
        Logger.log(TAG, "onDataEvent: ")
        // Stale records are dropped at once, while the calendar keeps what it shows until
        // applyState delivers the new month.
        dayDataMap.clear()
        viewModel.requestMonthPeriod(selectedDate)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestMonthPeriod(selectedDate)
        // Posted so it runs after the calendar is laid out and its viewHeight can be read; the
        // calendar's grandparent is then set to that height.
        requireView().findViewById<CurseCalendar>(ViewIds.calendarView).post {
            // Fit the calendar's outer container to the calendar's own height
            val view = requireView().findViewById<CurseCalendar>(ViewIds.calendarView).parent.parent as ViewGroup?
            if (view != null) {
                view.layoutParams = view.layoutParams.apply {
                    height = requireView().findViewById<CurseCalendar>(ViewIds.calendarView).viewHeight
                }
                Logger.log(TAG, "onViewCreated: h = ${view.layoutParams.height}")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On first creation the map is still empty; if the view is recreated, the records already
        // loaded are shown at once.
        requireView().findViewById<CurseCalendar>(ViewIds.calendarView)
            .setDateAndRecords(selectedDate, dayDataMap)
    }

    private val viewModel: CurseDateViewModel
        get() = viewModelLazy.value

    companion object {

        private const val ARG_DATE = "date_mills"
        private const val TAG = "CurseInfoDateFragment"

        /**
         * Stores the date as a Serializable under ARG_DATE, which onCreate reads back.
         */
        fun create(date: LocalDate): CurseDateFragment {
            val fragment = CurseDateFragment()
            val args = Bundle(1)
            args.putSerializable(ARG_DATE, date)
            fragment.arguments = args
            return fragment
        }
    }

}
