/*
 * Loads watch faces page by page and turns them into WatchFaceInfo items. fetchPage requests a
 * page of descriptors and, when the page is non-empty, requests detail records for its ids and
 * merges them in before handlePages or handleError runs on the main thread. The first page goes
 * through the inherited state setters, and every later page goes through the reused listState on
 * liveData. currentPage moves forward only after a successful page, and it decides which of the
 * two paths a result takes.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter

import androidx.lifecycle.MutableLiveData
import app.fitness.api.MaiApiRequests
import app.device.manager.DeviceManager
import com.mibetro.sport.common.device.bean.WatchFaceInfo
import com.mibetro.sport.core.api.model.MaiWatchModel.WatchFaceDescr
import com.mibetro.sport.core.api.model.MaiWatchModel.WatchFaceDescrPages
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.data.Resource
import com.mibetro.sport.home.devices.common.watchface.widget.Status
import com.xiaomi.common.util.CommonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class FaceMoreViewModel : StateViewModel<List<WatchFaceInfo>>() {

    /**
     * Read once when the view model is built, so every request uses this device's model, channel
     * and did.
     */
    private val device = DeviceManager.getInstance().currentDevice
    val liveData by lazy { MutableLiveData<Resource<List<WatchFaceInfo>>>() }
    private val listState by lazy { Resource<List<WatchFaceInfo>>() }
    private val descrLiveData by lazy { MutableLiveData<Resource<List<WatchFaceDescr>>>() }
    private var currentPage = 1

    private fun toItems(list: List<WatchFaceDescr>): List<WatchFaceInfo> {
        val result = mutableListOf<WatchFaceInfo>()
        for (i in list) {
            // A face FaceUtil already knows is refreshed from the descriptor and used. A new item
            // is built only when there is none, and output order matches input order.
            val local = FaceUtil.getFace(i.watchFaceId)
            val item = local?.apply {
                updateFromDescriptor(i)
            } ?: WatchFaceInfo.fromDescriptor(i)
            result.add(item)
        }
        return result
    }

    private fun handleError(errorCode: Int) {
        // After a page has loaded, currentPage is above 1, so errors go to listState and leave the
        // first-page state alone.
        if (isFirstPage()) {
            setError(errorCode)
        } else {
            listState.setError(errorCode)
            liveData.value = listState
        }
    }

    private fun handlePages(pages: WatchFaceDescrPages) {
        if (pages.datas.isNullOrEmpty()) {
            if (isFirstPage()) {
                setEmpty()
            } else {
                listState.setEmpty()
                liveData.value = listState
            }
        } else {
            if (isFirstPage()) {
                setData(toItems(pages.datas))
            } else {
                listState.setSuccess(toItems(pages.datas))
                liveData.value = listState
            }
        }
        // The next request follows the server's index: pageindex 3 makes the next fetch ask for
        // page 4. Failures never reach this line, so a retry asks for the same page.
        currentPage = pages.pageindex + 1
    }

    private fun isFirstPage() = currentPage == 1

    fun statusFor(position: Int): Status {
        // With pageSize 27, position 26 gives DONE and position 27 gives MORE.
        return if (position < pageSize) Status.DONE else Status.MORE
    }

    fun reload(position: Int) {
        // The loading state is set only for the first page; later pages go straight to fetchPage.
        if (isFirstPage()) {
            setLoading()
        }
        fetchPage(position)
    }

    private val pageSize = 27
    fun fetchPage(position : Int) {
        addDisposable(
            MaiApiRequests.fetchWatchFaceDescrPages(
                2, device.model, device.deviceInfo.channel.toLong(), device.did
                , 1, CommonUtil.getLocale(), pageSize, currentPage, position
            )
                .flatMap { descPage ->
                    val datas = descPage.resultBodyObject?.datas
                    // A failed or empty page passes through unchanged, with no detail request, and
                    // handlePages or handleError decides the outcome.
                    if (!descPage.isSuccess || datas.isNullOrEmpty()) {
                        return@flatMap Observable.just(descPage)
                    }
                    val ids = mutableListOf<Long>()
                    for (i in datas) {
                        ids.add(i.watchFaceId)
                    }
                    val observable =
                        MaiApiRequests.fetchWatchFaceDescrList(ids)
                    // Copy the detail fields of each face onto the matching entry of the page
                    observable.map {
                        // Entries are updated in place, so descPage carries the merged values.
                        // Each entry takes the first detail with the same id, and an entry with no
                        // match keeps its page values. For example, page ids 5 and 8 with details
                        // only for 8 leave entry 5 as it was sent. fwVersionSupported is
                        // overwritten only by a non-null value.
                        for (i in datas) {
                            for (j in it.resultBodyObject) {
                                if (i.watchFaceId == j.watchFaceId) {
                                    i.iconUrl = j.iconUrl
                                    i.detailPicUrl = j.detailPicUrl
                                    i.binFileSize = j.binFileSize
                                    i.requireCapacity = j.requireCapacity
                                    j.fwVersionSupported?.let {s-> i.fwVersionSupported = s }
                                    break
                                }
                            }
                        }
                        descPage
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        if (result.isSuccess) {
                            handlePages(result.resultBodyObject)
                        } else {
                            handleError(result.errorCode)
                        }
                    },
                    {
                        // An error thrown in either request is reported with code -1.
                        handleError(-1)
                    })
        )
    }

}
