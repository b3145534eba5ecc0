/*
 * Runs the first-time curse setup, in which the user picks a period length, a cycle interval and
 * the last period date, each through showPicker. Every pick goes through applyPeriod, which shows
 * the value on its row, writes it into the config and sets that row's flag; the start button is
 * enabled only once all three flags are set. Start shows a loading state and asks the view model
 * to save. The saveResultLiveData observer then either shows a finish dialog leading to
 * CurseFragment or toasts a failure.
 */
package com.mibetro.sport.data.curse

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.mibetro.sport.common.widget.dialog.CommonDialog
import com.mibetro.sport.common.widget.set.SetRightArrowView
import com.mibetro.sport.data.curse.data.CurseConfig
import com.mibetro.sport.data.curse.vm.CurseSetViewModel
import com.xiaomi.common.util.DateUtil
import com.xiaomi.common.util.ToastUtil

class CurseFirstSetFragment : BaseCurseSetFragment<CurseSetViewModel>(), View.OnClickListener {

    /**
     * Each flag turns true on the first pick for its row and is never reset, so start stays
     * enabled once all three have been chosen.
     */
    private var intervalSet: Boolean = false
    private var lastSet: Boolean = false
    private var inDaysSet: Boolean = false

    /**
     * For the two day rows, the value is a day count that also serves as the plural quantity, so 5
     * selects the plural form for five and fills in 5; for the last row, it is a time in
     * milliseconds formatted as a date. An unknown type changes nothing except rechecking the
     * button.
     */
    private fun applyPeriod(mills: Long, type: Int) {
        val config = getCurseConfig()
        when (type) {
            REQUEST_CODE_IN_DAYS -> {
                requireView().findViewById<SetRightArrowView>(ViewIds.inDaysView).setRightValue(
                    resources.getQuantityString(
                        R.plurals.common_unit_day_desc,
                        mills.toInt(),
                        mills
                    )
                )
                config.setEstimatedMenstrualDays(mills.toInt())
                inDaysSet = true
            }
            REQUEST_CODE_INTERVAL -> {
                requireView().findViewById<SetRightArrowView>(ViewIds.intervalView).setRightValue(
                    resources.getQuantityString(
                        R.plurals.common_unit_day_desc,
                        mills.toInt(),
                        mills
                    )
                )
                config.setMenstrualCycle(mills.toInt())
                intervalSet = true
            }
            REQUEST_CODE_LAST -> {
                requireView().findViewById<SetRightArrowView>(ViewIds.lastView)
                    .setRightValue(DateUtil.formatDateMillis(mills))
                config.setLastMenstrualTime(mills)
                lastSet = true
            }
        }
        requireView().findViewById<TextView>(ViewIds.startView).isEnabled =
            intervalSet && lastSet && inDaysSet
    }


    /**
     * ViewModelProvider returns the same instance for this fragment on every call, so the repeated
     * calls in initView share one model.
     */
    override fun obtainViewModel(): CurseSetViewModel {
        return ViewModelProvider(this).get(CurseSetViewModel::class.java)
    }

    override fun onConfigLoaded(config: CurseConfig?) {
        // A null config throws here.
        bindConfig(config!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_set
    }

    override fun initView(view: View) {
        getTitleBarView().divider.visibility = View.GONE
        setTitleRes(R.string.data_type_curse)
        obtainViewModel().saveResultLiveData.observe(this) {
            dismissLoading()
            if (it) {
                CommonDialog.Builder(context).setMessageRes(R.string.common_set_finish)
                    .setPositiveRes(R.string.curse_set_finish_msg)
                    .setNeutralButton(
                        R.string.curse_set_known
                    ) { di, which ->
                        di.dismiss()
                        // The page is replaced with CurseFragment, which receives this fragment's
                        // own arguments.
                        replacePage(CurseFragment::class.java, arguments)
                    }
                    .showWithScreenWidth()
            } else {
                ToastUtil.showToastResource(R.string.common_request_failed)
            }
        }
        // A fresh config is set up front, and because the three flags start false, start is
        // disabled until every row has been picked.
        obtainViewModel().setConfig(CurseConfig())
        requireView().findViewById<SetRightArrowView>(ViewIds.inDaysView).setOnClickListener(this)
        requireView().findViewById<SetRightArrowView>(ViewIds.lastView).setOnClickListener(this)
        requireView().findViewById<SetRightArrowView>(ViewIds.intervalView).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.startView)
            .also { tv ->
                tv.setOnClickListener(this)
                tv.isEnabled = intervalSet && lastSet && inDaysSet
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.inDaysView -> {
                // Each row passes its request code and the config's current value to the picker.
                showPicker(
                    REQUEST_CODE_IN_DAYS,
                    getCurseConfig().getEstimatedMenstrualDays()
                ) { mills -> applyPeriod(mills, REQUEST_CODE_IN_DAYS) }
            }
            R.id.intervalView -> {
                showPicker(
                    REQUEST_CODE_INTERVAL,
                    getCurseConfig().getMenstrualCycle()
                ) { mills -> applyPeriod(mills, REQUEST_CODE_INTERVAL) }
            }
            R.id.lastView -> {
                showPicker(REQUEST_CODE_LAST, getCurseConfig().getLastMenstrualTime()) { mills -> applyPeriod(mills, REQUEST_CODE_LAST) }
            }
            R.id.startView -> {
                // The loading shown here is dismissed by the saveResultLiveData observer set up in
                // initView.
                showLoading(false)
                obtainViewModel().updateLastMenses()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Distinct codes that applyPeriod matches to choose which row and config field to update.
         */
        private const val REQUEST_CODE_IN_DAYS = 1
        private const val REQUEST_CODE_INTERVAL = 2
        private const val REQUEST_CODE_LAST = 4
    }
}
