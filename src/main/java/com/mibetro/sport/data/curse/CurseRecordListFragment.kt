/*
 * Shows a paged list of records. initView attaches the adapter and a load-more listener and asks
 * for the first page with loadRecords(true). Later pages come from loadRecords(false). The view
 * model's firstLoad flag decides whether data replaces or extends the adapter. It also decides
 * whether done and error states use the base full-page UI or only the list footer status. A
 * CurseConfigChange event sets needReload, and the next onResume then reloads from the first page.
 */
package com.mibetro.sport.data.curse

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.resource.ids.ViewIds
import com.mibetro.sport.R
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.data.curse.adpater.RecordListAdapter
import com.mibetro.sport.data.curse.data.CurseConfigChange
import com.mibetro.sport.data.curse.vm.RecordListViewModel
import com.mibetro.sport.home.devices.common.watchface.StateFragment
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView
import com.mibetro.sport.home.devices.common.watchface.widget.Status
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BusEventType
class CurseRecordListFragment : StateFragment<RecordListViewModel, List<MaiWatchModel.CurseRecordListItem>>() {
    /**
     * Before the first page arrives, the base full-page state is used. Afterwards only the footer
     * changes to DONE, so rows already loaded stay visible.
     */
    override fun showDone() {
        if (createViewModel().firstLoad) {
            super.showDone()
        } else {
            requireView().findViewById<MoreRecyclerView>(ViewIds.recordList).setStatus(Status.DONE)
        }
    }

    /**
     * Errors follow the same split as showDone: a full-page error before any data, and a FAIL
     * footer after.
     */
    override fun showError(resId: Int) {
        if (createViewModel().firstLoad) {
            super.showError(resId)
        } else {
            requireView().findViewById<MoreRecyclerView>(ViewIds.recordList).setStatus(Status.FAIL)
        }
    }

    override fun createViewModel(): RecordListViewModel {
        return ViewModelProvider(this).get(RecordListViewModel::class.java)
    }


    override fun onDataLoaded(list: List<MaiWatchModel.CurseRecordListItem>?) {

        if (list != null) {

            // Any non-null page, even an empty one, resets the footer to MORE. A null list leaves
            // the footer and adapter unchanged.
            requireView().findViewById<MoreRecyclerView>(ViewIds.recordList).setStatus(Status.MORE)

            // Replacement happens only while firstLoad is set. Clearing it here makes every later
            // page append.
            if (createViewModel().firstLoad) {
                adapter.replaceItems(list)
                createViewModel().firstLoad = false
                // A fresh first page meets any pending reload request, so the next onResume does
                // not load again.
                needReload = false
            } else {
                adapter.appendItems(list)
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        setTitleRes(R.string.curse_record)
        requireView().findViewById<MoreRecyclerView>(ViewIds.recordList).apply {
            adapter = this@CurseRecordListFragment.adapter
            setLoadListener(object : MoreRecyclerView.OnLoadListener {
                override fun onLoadMore() {
                    createViewModel().loadRecords(false)
                }
            })
        }
        createViewModel().loadRecords(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_record_list
    }

    /**
     * The adapter is lazy, so requireContext runs on first access in initView, when the fragment
     * is attached.
     */
    private val adapter: RecordListAdapter by lazy {
        RecordListAdapter(requireContext())
    }

    /**
     * Events arrive on the main thread, the same thread that reads needReload in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        when (event) {
            is CurseConfigChange -> {
                needReload = true
            }
        }
    }

    private var needReload: Boolean = false

    override fun onResume() {
        super.onResume()
        // The reload waits for the screen to be visible again and does not run at the moment the
        // event arrives.
        if (needReload) {
            createViewModel().loadRecords(true)
        }
    }
}
