/*
 * Loads the watch face market page by page as a list of tags, each holding its faces. requestPage
 * fetches one tag page, then fetches the faces and their details for every tag and zips all tags
 * back into one page. handlePage works out from the paging counts whether more pages remain and
 * advances pageIndex. The first page goes through StateViewModel's own state setters, while later
 * pages are posted on liveData2 through the shared pageHolder.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter

import androidx.lifecycle.MutableLiveData
import app.device.manager.DeviceManager
import app.fitness.api.MaiApiRequests
import com.mibetro.sport.common.device.bean.WatchFaceTag
import com.mibetro.sport.common.device.bean.WatchFaceTagPage
import com.mibetro.sport.common.device.model.DeviceModel2
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.data.Resource
import com.mibetro.sport.home.devices.common.watchface.widget.Status
import com.xiaomi.common.util.CommonUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

/**
 * Page size for tag requests, also used by handlePage when counting the items seen so far.
 */
private const val PAGE_SIZE = 12

class FaceMarketViewModel : StateViewModel<List<WatchFaceTag>>() {

    private val device: DeviceModel2 = DeviceManager.getInstance().currentDevice

    /**
     * One-based index of the next tag page to request; the value 1 also selects the first-page
     * path in isFirstPage.
     */
    private var pageIndex: Int = 1
    private var lastPage: Boolean = false

    /**
     * 加载更多（非首页）时，使用这个holder
     */
    private val liveData2: MutableLiveData<Resource<List<WatchFaceTag>>> by lazy {
        MutableLiveData()
    }

    fun getLiveData(): MutableLiveData<Resource<List<WatchFaceTag>>> = liveData2
    /**
     * Single Resource reused for every later page and reassigned to liveData2 each time, so
     * observers are notified again.
     */
    private val pageHolder: Resource<List<WatchFaceTag>> by lazy {
        Resource()
    }

    /**
     * Runs two requests per tag and keeps the paging numbers from the tag response.
     */
    private fun buildTagPageObservable(result: MaiCommonResult<MaiWatchModel.WatchFaceTags>):
            Observable<WatchFaceTagPage> {
        val observables = ArrayList<Observable<WatchFaceTag>>()
        for (data in result.resultBodyObject.datas) {
            val observable = MaiApiRequests.fetchWatchFaceDescrPages(
                2,
                device.model,
                device.deviceInfo.channel.toLong(),
                device.did,
                1,
                CommonUtil.getLocale(),
                3, 1, data.tagId).flatMap { faceDescrPagesResult ->
                val ids = ArrayList<Long>()
                for (descr in faceDescrPagesResult.resultBodyObject.datas) {
                    ids.add(descr.watchFaceId)
                }
                MaiApiRequests.fetchWatchFaceDescrList(ids)
                    .map { faceDescrListResult ->
                        for (pagesIter in faceDescrPagesResult.resultBodyObject.datas) {
                            // Copies detail fields onto the page entry with the same watchFaceId,
                            // stopping at the first match.
                            for (listIter in faceDescrListResult.resultBodyObject) {
                                if (pagesIter.watchFaceId == listIter.watchFaceId) {
                                    pagesIter.iconUrl = listIter.iconUrl
                                    pagesIter.detailPicUrl = listIter.detailPicUrl
                                    pagesIter.binFileSize = listIter.binFileSize
                                    pagesIter.requireCapacity = listIter.requireCapacity
                                    listIter.fwVersionSupported?.let {
                                        pagesIter.fwVersionSupported = it
                                    }
                                    break
                                }
                            }
                        }

                        WatchFaceTag(faceDescrPagesResult.resultBodyObject.datas, data.tagId, data.tagName)
                    }
            }.onErrorReturn {
                // A failure for this tag becomes a tag with null data, so it does not fail the
                // whole zip.
                WatchFaceTag(null,data.tagId, data.tagName)
            }
            observables.add(observable)
        }
        // Zipping an empty list of sources completes without emitting, so an empty page is emitted
        // here to let handlePage still run.
        if (observables.isEmpty()) {
            return Observable.just(WatchFaceTagPage(ArrayList<WatchFaceTag>(), result.resultBodyObject.pageindex,
                result.resultBodyObject.pagecount, result.resultBodyObject.totalcount))
        }
        // Emits once, after every tag observable has emitted, with results in the same order as
        // the tags.
        return Observable.zip(observables) { resultArray ->
            val list = ArrayList<WatchFaceTag>()
            for (result in resultArray) {
                val tagTmp = result as WatchFaceTag
                // Keeps only tags that have at least one face, which also removes tags whose
                // requests failed.
                tagTmp.dataList?.takeIf { it.isNotEmpty() }?.let { list.add(tagTmp) }
            }
            WatchFaceTagPage(list, result.resultBodyObject.pageindex,
                result.resultBodyObject.pagecount, result.resultBodyObject.totalcount)
        }
    }



    /**
     * Returns DONE once handlePage has seen the last page, otherwise MORE.
     */
    fun getStatus(currentSize:Int): Status {
        return if(lastPage) Status.DONE else Status.MORE
    }
    /**
     * First-page errors set the view model's own state; later pages post them on liveData2.
     */
    fun showError(errorCode: Int) {
        if (isFirstPage()) {
            // 第一页走设置错误
            setError(errorCode)
        } else {
            pageHolder.setError(errorCode)
            liveData2.value = pageHolder
        }
    }

    private fun isFirstPage(): Boolean = pageIndex == 1

    /**
     * Restarting at page 1 sends results through the first-page path.
     */
    fun refresh(){
        pageIndex = 1
        setLoading()
        requestPage()
    }

    fun requestPage() {
        // The device setting watch_face/version picks the tag endpoint, read again on each
        // subscription.
        val disposable = Observable.just(device.deviceInfo.channel)
            .flatMap { channel ->
                if ("1" == device.getSetting("watch_face", "version")) {
                    MaiApiRequests.fetchWatchFaceTags(
                        channel.toLong(),
                        CommonUtil.getLocale(),
                        device.did,
                        PAGE_SIZE,
                        pageIndex,
                    )
                } else {
                    MaiApiRequests.fetchNormalWatchFaceTags(
                        channel.toLong(),
                        CommonUtil.getLocale(),
                        device.did,
                        PAGE_SIZE,
                        pageIndex,
                    )
                }
            }
            .flatMap { watchFaceTagsMaiCommonResult ->
                    if (watchFaceTagsMaiCommonResult.isSuccess) {
                        val body = watchFaceTagsMaiCommonResult.resultBodyObject
                        // When the result has no tag list, a page with null datas is emitted,
                        // which handlePage treats as empty.
                        if (body != null && body.datas != null) {
                            buildTagPageObservable(watchFaceTagsMaiCommonResult) //构造Observable
                        } else {
                            Observable.just(
                                WatchFaceTagPage(
                                    null,
                                    body.pageindex,
                                    body.pagecount,
                                    body.totalcount
                                )
                            )
                        }
                    } else {
                        // A non-success result is turned into an error so it ends in the
                        // subscriber's error callback.
                        Observable.error<WatchFaceTagPage>(
                            RuntimeException(
                                "getWatchFaceTags error:" +
                                        watchFaceTagsMaiCommonResult.displayErrorStringRes
                            )
                        )
                    }
                }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { page ->
                    handlePage(page)
                }
            ) {
                // Reports code -1 and leaves pageIndex unchanged, so the next request repeats this
                // page.
                showError(-1)
            }
        addDisposable(disposable)
    }

    private fun handlePage(page: WatchFaceTagPage) {
        // For example pageindex 2, pagecount 5 and totalcount 17 give 12 + 5 = 17, so lastPage
        // becomes true.
        val nowMax = (page.pageindex - 1) * PAGE_SIZE + page.pagecount
        lastPage = nowMax >= page.totalcount
        if (page.datas.isNullOrEmpty()) {
            if(isFirstPage()){
                setEmpty()
            }else{
                pageHolder.setEmpty()
                liveData2.value = pageHolder
            }
        } else {
            if(isFirstPage()){
                setData(page.datas)
            }else{
                pageHolder.setSuccess(page.datas)
                liveData2.value = pageHolder
            }
        }
        // The next request follows the page index the server reported.
        pageIndex = page.pageindex + 1
    }

}
