/*
 * Shows a paged three-column grid of watch faces for one face id, under a title, with both read
 * from the fragment arguments in onAttach before the view is built. The first visible moment calls
 * reload, and a full list handed to onDataLoaded replaces the adapter items. Later pages come
 * through liveData and are appended. Reaching the end of the list asks the view model for the next
 * page with the same id. Face set, delete and re-sync events only rebind the rows already loaded.
 */
package com.mibetro.sport.home.devices.common.watchface

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.mibetro.sport.R
import com.mibetro.sport.common.device.bean.WatchFaceInfo
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceAdapter
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceMoreViewModel
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView
import com.mibetro.sport.home.devices.common.watchface.widget.Status

@BusEventType
class FaceMoreFragment : StateFragment<FaceMoreViewModel, List<WatchFaceInfo>>() {

    // Lazy so that activity is read on first use, not when the fragment is constructed.
    private val adapter: FaceAdapter by lazy { FaceAdapter(activity, 2) }
    /**
     * Stays -1 until onAttach runs, and is the id passed to both reload and fetchPage.
     */
    private var faceId = -1
    private var title = ""

    override fun createViewModel() = ViewModelProvider(this).get(FaceMoreViewModel::class.java)

    override fun getLayoutId(): Int = R.layout.fragment_face_more_list

    override fun onDataLoaded(list: List<WatchFaceInfo>) {
        // A full list replaces everything shown, and the load status is worked out from its size,
        // just as it is for each appended page.
        adapter.replaceItems(list)
        mRecyclerView.setStatus(viewModel.statusFor(list.size))
    }

    override fun initView(view: View?) {
        super.initView(view)

        mTitleBar.setTitle(title)

        mRecyclerView.apply {
            setEnableMore(true)
            addItemDecoration(FaceDecor(FaceIcon.marginSmall, 2, false))
            layoutManager = GridLayoutManager(this@FaceMoreFragment.context, 3)
            adapter = this@FaceMoreFragment.adapter
            setLoadListener(object : MoreRecyclerView.OnLoadListener {
                override fun onLoadMore() {
                    viewModel.fetchPage(faceId)
                }

            })
        }

        // The empty check comes first, so an empty page ends paging with DONE even before errors
        // are looked at. An error shows FAIL and keeps the items already listed. Any other page
        // sets its status from the page size first and is then appended.
        viewModel.liveData.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                mRecyclerView.setStatus(Status.DONE)
            } else if (it.isError()) {
                mRecyclerView.setStatus(Status.FAIL)
            } else {
                mRecyclerView.setStatus(viewModel.statusFor(it.value.size))
                adapter.appendItems(it.value)
            }
        })
    }

    override fun onFirstVisible() {
        viewModel.reload(faceId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both !! throw if the fragment has no arguments at all, while a missing key gives -1 or
        // an empty title. These reads must finish before initView, which uses title, and onAttach
        // comes before view creation in the fragment lifecycle.
        faceId = arguments?.getInt("key_param1", -1)!!
        title = arguments?.getString("key_param2", "")!!
    }

    /**
     * These events never fetch again. They only rebind the items already loaded, and any other
     * event is ignored.
     */
    override fun onMessageEvent(event: MessageEvent?) {
        when (event) {
            is FaceReSycEvent,
            is FaceDeleteEvent,
            is FaceSetEvent -> adapter.notifyDataSetChanged()
        }
    }

}

// The list of fragment_face_more_list.
private val FaceMoreFragment.mRecyclerView: MoreRecyclerView
    get() = requireView().requireViewById(R.id.mRecyclerView)
