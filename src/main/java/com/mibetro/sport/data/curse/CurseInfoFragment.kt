/*
 * Shows one screen's calendar, date header and recent history for the date in mSelectDate, and
 * connects the edit-calendar dialog to a save request. initView sets click handlers and loads the
 * config, then builds the calendar before the history list. Four sources change the date: page
 * swipes, the date picker, the info view model's date stream and onVisible. Each writes
 * mSelectDate and refreshes the header. Calendar data from CurseInfoViewModel feeds both the edit
 * dialog and the description texts, CurseEditViewModel reports save results that close the dialog
 * and post a config change, and config or symptom events trigger loadHistory and loadRecentRecords
 * again.
 */
package com.mibetro.sport.data.curse

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import android.view.Gravity
import android.view.View
import log.Logger
import app.util.ClickBinder
import com.mibetro.sport.R
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.core.api.model.CurseRecordCalendar
import com.mibetro.sport.data.curse.adpater.CurseCalendarAdapter
import com.mibetro.sport.data.curse.adpater.CurseHistoryAdapter
import com.mibetro.sport.data.curse.data.CurseConfigChange
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.curse.data.CurseRecord
import com.mibetro.sport.data.curse.data.SymptomChange
import com.mibetro.sport.data.curse.view.EditCurseCalendarDialog
import com.mibetro.sport.data.curse.vm.CurseEditViewModel
import com.mibetro.sport.data.curse.vm.CurseInfoViewModel
import com.mibetro.sport.data.sportbasic.calendarpicker.CalendarDialog
import com.mibetro.sport.fitness.getter.data.FitnessDataKey
import com.xiaomi.common.util.DateUtil
import com.xiaomi.common.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_curse_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate
import rx.functions.Action1

@BusEventType
class CurseInfoFragment : BaseCurseInfoFragment(), View.OnClickListener {
    private var historyAdapter: CurseHistoryAdapter? = null
    private var calendarDialog: EditCurseCalendarDialog?=null

    /**
     * Scoped to this fragment, while infoViewModel below is scoped to the activity, so any other
     * fragment of that activity asking for CurseInfoViewModel gets the same instance and its
     * LiveData.
     */
    private val editViewModel: CurseEditViewModel by lazy { ViewModelProvider(this).get(CurseEditViewModel::class.java) }
    private val infoViewModel: CurseInfoViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(CurseInfoViewModel::class.java)
    }

    private val calendarAdapter: CurseCalendarAdapter by lazy { CurseCalendarAdapter(this) }

    private fun showCalendarDialog() {
        calendarDialog?.show(parentFragmentManager)
    }

    private fun initCalendar() {
        // The dialog is created before the observers below are registered, since they push records
        // into it and dismiss it after a save.
        createCalendarDialog()
        datePager.adapter=calendarAdapter
        // The selection is set before the jump so the adapter can resolve mSelectDate to a page,
        // and passing false jumps straight there without a scroll animation.
        calendarAdapter.setSelectDate(mSelectDate)
        datePager.setCurrentItem(calendarAdapter.positionOf(mSelectDate),false)
        datePager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // Swiping makes the adapter's date for that page the selection; when getFragment
                // returns null, only mSelectDate and the header change.
                mSelectDate = calendarAdapter.selectDateAtPosition(position)
                updateDateViews(mSelectDate)
                calendarAdapter.getFragment(position)?.setDate(mSelectDate)
            }
        })
        infoViewModel.calendarLiveData.observe(this, {
            val dataMap = mutableMapOf<Long, CurseRecord>()
            // Flattens every month's dayStatus array into records keyed by the start-of-day
            // seconds of each date; array index 0 is day 1, so index 4 of a month maps to day 5. A
            // null monthList leaves the map empty.
            it.monthList?.forEach { monthRecord ->
                monthRecord.dayStatus.forEachIndexed{ index, stateCode ->
                    val dayStart = DateUtil.startOfDaySeconds(
                        LocalDate(monthRecord.year, monthRecord.month, index + 1)
                    )
                    // Only codes 1 and 101 are kept and every other code is stored as 0, so a day
                    // with status 3 becomes CurseRecord(dayStart, 0).
                    val keySt = when (stateCode) {
                        1, 101-> {
                            stateCode
                        }
                        else -> {
                            0
                        }
                    }
                    val record = CurseRecord(dayStart, keySt)
                    dataMap[dayStart] = record
                }
            }

            // The dialog gets a copy of the map, so later changes to dataMap do not reach it; the
            // description texts are recomputed against today on each update.
            calendarDialog?.setRecords(HashMap(dataMap))
            updateDescription(it)
        })
        infoViewModel.loadHistory(mSelectDate)
        // Dates coming from the view model change the selection and header but do not call
        // setCurrentItem, so the pager stays on its current page.
        infoViewModel.dateLiveData.observe(this,
            {
                Logger.debug(TAG, "onDayChanged: $it")
                mSelectDate = it
                calendarAdapter.setSelectDate(it)
                updateDateViews(mSelectDate)
            })
        // On success the change is broadcast on the default EventBus and the dialog is dismissed
        // with state loss allowed, so a dismiss after state is saved does not throw; on failure
        // the dialog stays open and a toast is shown.
        editViewModel.resultLiveData.observe(this){ isSuccess ->
            if (isSuccess) {
                EventBus.getDefault().post(CurseConfigChange())
                calendarDialog?.dismissAllowingStateLoss()
            } else {
                ToastUtil.showToastResource(R.string.common_request_failed)
            }
        }
    }

    private fun initHistory(){
        // The observer uses safe calls because it is registered before historyAdapter is assigned
        // below.
        infoViewModel.listLiveData.observe(this, { list ->
            historyAdapter?.setItems(list)
            historyAdapter?.notifyDataSetChanged()
        })
        historyAdapter = CurseHistoryAdapter(context)
        historyView.adapter=historyAdapter
        historyView.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        infoViewModel.loadRecentRecords()
    }

    private fun updateDateViews(date:LocalDate){
        // Today is shown as the data_current string and any other date in month-day form, while
        // the button always shows the weekday form.
        dateTv.text = if (DateUtil.isSameDate(LocalDate.now(), date)) {
            resources.getString(R.string.data_current)
        } else {
            DateUtil.formatMonthDay(date)
        }
        btnSelectDate.text = DateUtil.formatWeekdayTime(date)
    }

    private fun showDatePicker() {
        CalendarDialog(context, 2, mSelectDate, 0).apply {
            // A picked date moves the pager straight to its page; if the page changes,
            // onPageSelected then sets mSelectDate to the adapter's date for that page.
            setOnDatePickListener { date ->
                mSelectDate = date
                updateDateViews(date)
                val position = calendarAdapter.positionOf(mSelectDate)
                datePager.setCurrentItem(position,false)
            }
            setContentGravity(Gravity.BOTTOM)
            show()
        }
    }

    private fun createCalendarDialog(){
        calendarDialog=EditCurseCalendarDialog(LocalDate.now())
        // Confirming sends the edited calendar to editViewModel, whose result is handled by the
        // resultLiveData observer in initCalendar.
        calendarDialog?.setConfirmListener(Action1<CurseRecordCalendar>{
            editViewModel.updateCalendar(it)
        })
    }


    private fun updateDescription(calendar : CurseRecordCalendar){
        descView.text= CurseCalendarManager.getDayDesc(LocalDate.now(),calendar)
        tvCurseStatus.text= CurseCalendarManager.getStatusText(context,LocalDate.now(),calendar)

    }


    override fun initView(view: View) {
        super.initView(view)
        setStatusBarDarkFont(true)
        adjustView.setOnClickListener(this)
        noticeView.setOnClickListener(this)
        historyLabel.setOnClickListener(this)
        historyView.setOnClickListener(this)
        ClickBinder.bindClick(editCalendarView) {
            showCalendarDialog()
        }
        // The config is loaded before the calendar and history are built; its return value is not
        // used here.
        CurseCalendarManager.loadConfig()
        initCalendar()
        initHistory()
        updateDateViews(mSelectDate)
        ClickBinder.bindClick(btnSelectDate) {
            showDatePicker()
        }
    }


    override fun onVisible() {
        loadDateArgument()
        // When the selection is already in the current month, nothing moves; otherwise
        // setSelectDate(mSelectDate, false) returns the date to keep, which becomes mSelectDate
        // before the pager jumps to its page.
        if (DateUtil.isSameYearMonth(LocalDate.now(), mSelectDate)) {
            return
        }
        mSelectDate=calendarAdapter.setSelectDate(mSelectDate,false)
        val pos = calendarAdapter.positionOf(mSelectDate)
        datePager.setCurrentItem(pos, false)
        Logger.debug(TAG, "onNewIntent: pos = $pos; mSelectDate = $mSelectDate;")
    }

    companion object {
        private const val TAG = "CurseInfoFragment"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.adjustView -> {
                openPage(CursePeriodSetFragment::class.java, null)
            }
            R.id.noticeView -> {
                openPage(CurseNotifyFragment::class.java, null)
            }
            // The history label and the list both open the full record list.
            R.id.historyLabel,
            R.id.historyView -> {
                openPage(CurseRecordListFragment::class.java, null)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        // Both event types refresh the selected date's history and the recent list; any other
        // event is ignored.
        when (event) {
            is CurseConfigChange, is SymptomChange -> {
                infoViewModel.loadHistory(mSelectDate)
                infoViewModel.loadRecentRecords()
                Logger.debug(TAG, "onMessageEvent: ${event}")
            }
        }
    }

    /**
     * The fitness data callbacks are left empty on this screen.
     */
    override fun onFitnessDataReady(map: MutableMap<FitnessDataKey, List<Any>>?) {

    }

    override fun onFitnessDataComplete() {

    }

    override fun onFitnessDataFailed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_info
    }
}
