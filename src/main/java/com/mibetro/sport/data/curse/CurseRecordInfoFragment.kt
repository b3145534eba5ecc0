/*
 * Shows one recorded period, which is passed in arguments under "info". It loads the symptoms for
 * that period's time span into three factor views. Delete asks for confirmation, then calls the
 * edit view model. Its result LiveData shows a toast, and on success posts CurseConfigChange and
 * closes the screen. Update opens the edit page with request code 22, and a RESULT_OK from it
 * closes this screen too. period must be assigned in initView before onDataLoaded, a click or the
 * edit page can use it.
 */
package com.mibetro.sport.data.curse

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import app.util.NavigationHelper
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.common.manager.fragment.FragmentParams
import com.mibetro.sport.common.widget.dialog.CommonDialog
import com.mibetro.sport.core.api.model.CursePeriodRes
import com.mibetro.sport.core.api.model.CurseSymptomRes
import com.mibetro.sport.data.curse.data.CurseConfigChange
import com.mibetro.sport.data.curse.view.RecordInfoFactor
import com.mibetro.sport.data.curse.vm.CurseEditViewModel
import com.mibetro.sport.data.curse.vm.CurseRecordInfoViewModel
import com.mibetro.sport.home.devices.common.watchface.StateFragment
import com.xiaomi.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class CurseRecordInfoFragment : StateFragment<CurseRecordInfoViewModel, List<CurseSymptomRes.ResultBean.Symptom>>(), View.OnClickListener {
    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var period: CursePeriodRes.Result.Period

    override fun createViewModel(): CurseRecordInfoViewModel {
        return ViewModelProvider(this).get(CurseRecordInfoViewModel::class.java)
    }

    override fun onDataLoaded(list: List<CurseSymptomRes.ResultBean.Symptom>?) {
        if (list == null) {
            return
        }
        Logger.log("CurseRecordInfoFragment", "onDataOk: ${list.size}")

        // All three factor views get identical arguments, so any difference in what they show
        // comes from the views themselves.
        requireView().findViewById<RecordInfoFactor>(ViewIds.factorView1).setData(period.menstrualPeriod, period.getInDays(), list, period.id)
        requireView().findViewById<RecordInfoFactor>(ViewIds.factorView2).setData(period.menstrualPeriod, period.getInDays(), list, period.id)
        requireView().findViewById<RecordInfoFactor>(ViewIds.factorView3).setData(period.menstrualPeriod, period.getInDays(), list, period.id)

    }

    override fun initView(view: View) {
        val period = arguments?.getSerializable("info")

        // The !is check alone also rejects null. A missing argument or one of another type closes
        // the screen, and period stays unassigned.
        if (period == null || period !is CursePeriodRes.Result.Period) {
            finishActivitySafely()
            return
        }

        this.period = period
        setTitleRes(R.string.curse_record)
        // Both bounds are integer-divided by 1000. The end then gets one added, so an end of
        // 5_000_999 gives 5000 + 1 = 5001 and the last partial unit is still inside the range.
        createViewModel().loadSymptoms(period.menstrualPeriod / 1000, (1 + period.menstrualEndTime / 1000))

        requireView().findViewById<TextView>(ViewIds.deleteView).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.updateView).setOnClickListener(this)

        // The fragment is the lifecycle owner, so this observer stops when the fragment is
        // destroyed. Every delete result, true or false, first dismisses the deleting dialog.
        editViewModel.resultLiveData.observe(this, Observer {
            dismissLoading()
            if (it) {
                ToastUtil.showToastResource(R.string.common_delete_success)
                EventBus.getDefault().post(CurseConfigChange())
                finishActivitySafely()
            } else {
                ToastUtil.showToastResource(R.string.common_delete_failure)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 22 matches the request code passed in openEditPage. A successful edit closes this page
        // as well, so its stale data is never shown again.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            finishActivitySafely()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_record_info
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.deleteView -> showDeleteConfirmDialog()
            R.id.updateView -> openEditPage()
        }
    }

    private fun showDeleteConfirmDialog() {
        CommonDialog.Builder(requireContext()).apply {
            setMessage(R.string.curse_delete_confirm)
            // The confirmation dialog is cancelled before the loading dialog and the delete start.
            setPositiveButton(R.string.common_confirm, DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                showDeleting()
                // The view model takes a list of ids, and here it gets a list with this single
                // period's id.
                editViewModel.delete(listOf(period.id))
            })
            setNegativeButton(R.string.common_cancel, CancelListener)
        }.create().show()
    }

    private fun openEditPage(){
        NavigationHelper.getInstance().startFragmentForResult(requireActivity(), FragmentParams.Builder().apply {
            setBundle(Bundle(1).apply {
                // The period goes under the same "info" key that initView reads, so the edit page
                // can read it the same way.
                putSerializable("info", this@CurseRecordInfoFragment.period)
            })
            setFragmentClass(EditCurseRecordInfoFragment::class.java)
        }.build(), 22)

    }

    private fun showDeleting() {
        showLoadingDialog(false, R.string.deleting)
    }

    /**
     * This is created lazily on first use. The initView observer and the delete handler both go
     * through this one instance.
     */
    private val editViewModel: CurseEditViewModel by lazy {
        ViewModelProvider(this).get(CurseEditViewModel::class.java)
    }

    /**
     * The listener holds no state, so one shared object serves every dialog.
     */
    private object CancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
