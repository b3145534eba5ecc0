/*
 * Shows watch face tags in a one-column list that loads more pages as it scrolls. StateFragment
 * hands the first result to onDataLoaded, which replaces the adapter's tags. Later pages arrive
 * through the view model's LiveData and are appended. The list's footer status comes from
 * viewModel.getStatus, applied to the size of each result. Loading starts the first time the
 * fragment becomes visible, and face resync, delete or set events redraw the rows.
 */
package com.mibetro.sport.home.devices.common.watchface

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.mibetro.sport.R
import com.mibetro.sport.common.device.bean.WatchFaceTag
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.common.widget.TitleBar
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceTagAdapter
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceMarketViewModel
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView
import com.mibetro.sport.home.devices.common.watchface.widget.Status

@BusEventType
class FaceMarketFragment : StateFragment<FaceMarketViewModel, List<WatchFaceTag>>() {

    /**
     * Created on first access, so the adapter survives view recreation along with the fragment.
     */
    private val tagAdapter by lazy { FaceTagAdapter(activity, 2) }

    override fun getTitleBarView(): TitleBar? = null

    override fun getLayoutId() = R.layout.fragment_face_list

    override fun createViewModel() = ViewModelProvider(this).get(FaceMarketViewModel::class.java)

    /**
     * Replaces rather than appends tags, so a refresh resets the list; the footer status comes
     * from the number of tags received.
     */
    override fun onDataLoaded(list: List<WatchFaceTag>) {
        dismissLoading()
        tagAdapter.setTags(list)
        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView)
            .setStatus(viewModel.getStatus(list.size))
    }

    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView).setEnableMore(true)
        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView)
            .addItemDecoration(FaceDecor(FaceIcon.marginSmall, 2, false))
        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView)
            .layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView).adapter = tagAdapter

        // Asks the view model for the next page; the result arrives through the LiveData observer
        // below, not through onDataLoaded.
        requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView)
            .setLoadListener(object : MoreRecyclerView.OnLoadListener {
                override fun onLoadMore() {
                    viewModel.requestPage()
                }
            })

        // The empty case is checked before the error case, so an empty result marks the list done
        // and an error marks it failed; only a non-empty success sets the status from the page
        // size and appends the tags.
        viewModel.getLiveData().observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView).setStatus(
                        Status.DONE
                    )
            } else if (it.isError()) {
                requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView).setStatus(
                        Status.FAIL
                    )
            } else {
                requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView).setStatus(
                        viewModel.getStatus(it.value.size)
                    )
                tagAdapter.addTags(it.value)
            }
        })
    }

    override fun onFirstVisible() {
        viewModel.refresh()
    }

    /**
     * Rebinds every row without reloading data, so rows can reflect a face being resynced, deleted
     * or set.
     */
    override fun onMessageEvent(messageEvent: MessageEvent?) {
        if (messageEvent is FaceReSycEvent || messageEvent is FaceDeleteEvent || messageEvent is FaceSetEvent) {
            tagAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
