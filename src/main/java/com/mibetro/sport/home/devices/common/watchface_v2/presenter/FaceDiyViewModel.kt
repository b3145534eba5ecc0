/*
 * Loads pages of watch face tags for the current device, with a set of watch face descriptions for
 * each tag. fetchPage requests tag page pageIndex, 12 tags at a time. It then starts one
 * description request chain per tag and zips the results, in tag order, into a WatchFaceTagPage.
 * handlePage receives that page on the main thread. The first page reports through the inherited
 * state methods, and later pages go through the shared resource posted to liveData. pageIndex is
 * the shared cursor: refresh resets it to 1, and each handled page moves it past the page the
 * server reported.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter

import androidx.lifecycle.MutableLiveData
import app.device.manager.DeviceManager
import app.fitness.api.MaiApiRequests
import com.mibetro.sport.common.device.bean.WatchFaceTag
import com.mibetro.sport.common.device.bean.WatchFaceTagPage
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.data.Resource
import com.mibetro.sport.home.devices.common.watchface.presenter.StateViewModel
import com.mibetro.sport.home.devices.common.watchface.widget.Status
import com.xiaomi.common.util.CommonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class FaceDiyViewModel : StateViewModel<List<WatchFaceTag>>() {
    /**
     * 1-based cursor; isFirstPage reads it to choose the reporting path, so it only advances after
     * a page is handled.
     */
    private var pageIndex = 1

    private val device = DeviceManager.getInstance().currentDevice
    /**
     * One instance is updated and reposted for every later page, so liveData carries only the
     * latest page's status and data.
     */
    private val resource by lazy { Resource<List<WatchFaceTag>>() }
    val liveData by lazy { MutableLiveData<Resource<List<WatchFaceTag>>>() }

    /**
     * With 12 items per page, positions 0 to 11 give INVISIBLE and position 12 onward gives MORE.
     */
    fun statusForPosition(position: Int): Status = when {
        position < 12 -> Status.INVISIBLE
        else -> Status.MORE
    }

    fun onLoadError(msg: Int) {
        if (isFirstPage()) {
            setError(msg)
        } else {
            resource.setError(msg)
            liveData.value = resource
        }
    }

    fun refresh() {
        pageIndex = 1
        // Resetting pageIndex first makes the next result and any error take the first-page path.
        setLoading()
        fetchPage()
    }

    fun fetchPage() {
        addDisposable(MaiApiRequests.fetchDiyWatchFaceTags(device.deviceInfo.channel.toLong(), CommonUtil.getLanguage(),
                device.did,
                12, pageIndex)
                .flatMap {
                    if (it.isSuccess) {
                        val watchFaceTags = it.resultBodyObject
                        // An empty tag list returns a page with null data, which handlePage turns
                        // into the empty state, instead of zipping zero sources.
                        if(watchFaceTags.datas.isNullOrEmpty()){
                            return@flatMap Observable.just(WatchFaceTagPage(null, watchFaceTags.pageindex, watchFaceTags.pagecount, watchFaceTags.totalcount))
                        }
                        fetchDescrPages(it)
                    } else {
                        // This error reaches the subscribe error handler, which calls
                        // onLoadError(-1).
                        Observable.error<WatchFaceTagPage>(RuntimeException("getWatchFaceTags error:" + it.displayErrorStringRes))
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePage, { onLoadError(-1) })
        )
    }

    private fun fetchDescrPages(result: MaiCommonResult<MaiWatchModel.WatchFaceTags>): Observable<WatchFaceTagPage> {
        val fetchs = mutableListOf<Observable<WatchFaceTag>>()

        for (tag in result.resultBodyObject.datas) {
            fetchs.add(MaiApiRequests
                    .fetchWatchFaceDescrPages(2,
                            device.model, device.deviceInfo.channel.toLong(), device.did, 1, CommonUtil.getLanguage(),
                            1, 1, tag.tagId)
                    .flatMap { descrPage ->
                        val watchFaceIds = mutableListOf<Long>()
                        // Collects every entry's id so one list request returns the details for
                        // all of them.
                        for (watchFaceDescr in descrPage.resultBodyObject.datas) {
                            watchFaceIds.add(watchFaceDescr.watchFaceId)
                        }

                        MaiApiRequests.fetchWatchFaceDescrList(watchFaceIds)
                                .map {
                                    // copy the image urls of the matching descriptions into the page entries
                                    for (watchFaceDescr in descrPage.resultBodyObject.datas) {
                                        // For each entry, the first detail with the same
                                        // watchFaceId supplies both URLs; entries without a match
                                        // keep their own.
                                        for (descr in it.resultBodyObject) {
                                            if(watchFaceDescr.watchFaceId==descr.watchFaceId){
                                                watchFaceDescr.iconUrl=descr.iconUrl
                                                watchFaceDescr.detailPicUrl=descr.detailPicUrl
                                                break
                                            }
                                        }
                                    }
                                    WatchFaceTag(descrPage.resultBodyObject.datas, tag.tagId, tag.tagName)
                                }
                    }.onErrorReturn {
                        WatchFaceTag(null, tag.tagId, tag.tagName)
                    }
            )
        }
        // Waits for every per-tag chain and combines results in the order of fetchs, which is the
        // server's tag order.
        return Observable.zip(fetchs) { datas ->
            val tags = mutableListOf<WatchFaceTag>()
            for (tag in datas) {
                tags.add(tag as WatchFaceTag)
            }
            // Paging numbers come from the tag response, not from the per-tag requests.
            with(result.resultBodyObject) { WatchFaceTagPage(tags, pageindex, pagecount, totalcount) }
        }
    }

    private fun handlePage(page: WatchFaceTagPage) {
        if (page.datas.isNullOrEmpty()) {
            if (isFirstPage()) {
                setEmpty()
            } else {
                resource.setEmpty()
                liveData.value = resource
            }
        } else {
            if (isFirstPage()) {
                setData(page.datas)
            } else {
                resource.setSuccess(page.datas)
                liveData.value = resource
            }
        }
        // Also runs for empty pages; e.g. a reported pageindex of 1 makes the next fetch ask for
        // page 2.
        pageIndex = page.pageindex + 1
    }

    private fun isFirstPage(): Boolean {
        return pageIndex == 1
    }
}
