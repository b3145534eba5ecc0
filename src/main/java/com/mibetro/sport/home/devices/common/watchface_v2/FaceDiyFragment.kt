/*
 * Shows a paged list of watch face tags from FaceDiyFragment's view model, with load-more at the
 * end of the list. onFirstVisible calls refresh, and reaching the end calls fetchPage. Each
 * Resource posted to liveData sets the list status and, for a new page, appends it to the adapter,
 * while onDataLoaded replaces the adapter's whole content. The adapter and appendedPage belong to
 * the fragment instance rather than its view. So a re-created view can observe again without
 * appending the same list object twice.
 */
package com.mibetro.sport.home.devices.common.watchface_v2

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mibetro.sport.R
import com.mibetro.sport.common.device.bean.WatchFaceTag
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.widget.TitleBar
import com.mibetro.sport.home.devices.common.watchface.StateFragment
import com.mibetro.sport.home.devices.common.watchface.data.Resource
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView
import com.mibetro.sport.home.devices.common.watchface.widget.Status
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.FaceDiyViewModel
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceDiyTagAdapter

@BusEventType
class FaceDiyFragment : StateFragment<FaceDiyViewModel, List<WatchFaceTag>>() {

    // Lazy, so activity is read only when the adapter is first used.
    private val tagAdapter by lazy { FaceDiyTagAdapter(activity) }

    // The page last appended to tagAdapter, which outlives the view.
    private var appendedPage: List<WatchFaceTag>? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModel(): FaceDiyViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated calls return
        // the same instance.
        return ViewModelProvider(this).get(FaceDiyViewModel::class.java)
    }

    override fun onDataLoaded(list: List<WatchFaceTag>) {
        // Replaces all tags, and sets the status from the size of the given list.
        tagAdapter.replaceTags(list)
        mRecyclerView
            .setStatus(viewModel.statusForPosition(list.size))
    }

    override fun getLayoutId() = R.layout.fragment_face_list

    override fun getTitleBarView(): TitleBar? = null
    override fun initView(view: View) {
        super.initView(view)
        // Turns on load-more, so reaching the end of the list fires onLoadMore.
        mRecyclerView.setEnableMore(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = tagAdapter
        mRecyclerView
            .setLoadListener(object : MoreRecyclerView.OnLoadListener {
                override fun onLoadMore() {
                    viewModel.fetchPage()
                }
            })
        // Tied to viewLifecycleOwner, so observing stops when the view is destroyed and starts
        // again in the next initView.
        viewModel.liveData.observe(viewLifecycleOwner, Observer { listResource: Resource<List<WatchFaceTag>> ->
            if (listResource.isEmpty) {
                // Empty is checked before error, so an empty resource always shows DONE.
                mRecyclerView
                    .setStatus(Status.DONE)
            } else if (listResource.isError) {
                // On error only the status changes, and the adapter keeps the tags it already has.
                mRecyclerView
                    .setStatus(Status.FAIL)
            } else {
                // The status comes from the size of this page only, not from the total shown.
                mRecyclerView
                    .setStatus(
                        viewModel.statusForPosition(listResource.value.size)
                    )
                // Compares by identity, so a new list with equal contents is still appended, but
                // the same object delivered again is not.
                if (appendedPage !== listResource.value) {
                    appendedPage = listResource.value
                    tagAdapter.appendTags(listResource.value)
                }
            }
        })
    }

    override fun onFirstVisible() {
        // The first load happens when the page first becomes visible, not in initView.
        viewModel.refresh()
    }
}

// The list of fragment_face_list.
private val FaceDiyFragment.mRecyclerView: MoreRecyclerView
    get() = requireView().requireViewById(R.id.mRecyclerView)
