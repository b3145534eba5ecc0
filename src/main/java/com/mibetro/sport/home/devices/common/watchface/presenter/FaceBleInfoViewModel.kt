/*
 * Turns a watch face into screen data and carries edits and deletions to the connected watch,
 * reporting each stage through LiveData. For editable faces, `applyWatchFace` fetches the face
 * package, caches the zip and its unpacked folder, reads `template.json`, and overlays any saved
 * photo style before posting the data. `sendBgImage` streams a background file to the watch and
 * then waits, for up to 20 s, for a type-4 proto packet that confirms the face id.
 * `packetListener` and the main-thread `handler` are shared state, so registering a new listener
 * cancels the previous listener and every pending timeout.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import app.device.manager.DeviceManager
import app.fitness.api.MaiApiRequests
import app.http.HttpDownloader
import app.http.HttpDownloader.DownloadCallback
import log.Logger
import app.proto.messages.Envelope7
import app.util.BitmapUtils
import app.util.FileUtil
import app.wear.mass.listener.SendListener
import com.mibetro.sport.common.db.table.FaceBlePhoto
import com.mibetro.sport.common.device.bean.WatchFaceInfo
import com.mibetro.sport.common.device.model.Callback
import com.mibetro.sport.common.device.model.BaseDeviceModel
import com.mibetro.sport.core.api.model.MaiCommonResult
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBleFragment
import com.mibetro.sport.home.devices.common.watchface.data.FaceRepo
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.toPngPath
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon
import com.mibetro.sport.http.resp.face.FaceData
import com.mibetro.sport.wear.api.WearApiBase
import com.google.gson.Gson
import com.xiaomi.common.util.Md5Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Loading, data and error states go through the inherited `postLoading`, `postData` and
 * `postError` calls. Rx subscriptions are passed to `addDisposable`.
 */
class FaceBleInfoViewModel : StateViewModel<FaceData>() {
    /**
     * The device is resolved and cast once, on first use, and then kept for the life of this view
     * model. The cast throws if the current device is not a `BaseDeviceModel`.
     */
    private val deviceModel by lazy {
        DeviceManager.getInstance().currentDevice as BaseDeviceModel
    }
    val pathLiveData by lazy { MutableLiveData<String>() }
    /**
     * Values posted here: 0 to 99 while the file is sent, 100 when the watch applies the face, 255
     * on failure or an id mismatch, and -2 when no answer arrives in time.
     */
    val progressLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Foreground share of the combined transfer size, in the range 0 to 1. While it stays 0,
     * `initSizeRatio` may still set it.
     */
    private var sizeRatio = 0f;

    /**
     * Kept so that `unregisterPacketListener` can remove the same instance it added. It is never
     * reset to null.
     */
    private var packetListener: WearApiBase.ProtoListener? = null
    /**
     * Set to 0 after a full delete. Otherwise it holds the code that was passed to the device
     * callback's `onError`.
     */
    val deleteResult = MutableLiveData<Int>()
    val downloadProgress by lazy {
        MutableLiveData<Int>()
    }
    /**
     * Receives both the progress values and the error codes from the device's edit callback.
     */
    val editProgress by lazy {
        MutableLiveData<Int>()
    }
    /**
     * Every post goes to the main looper. `unregisterPacketListener` clears all of them at once,
     * including the timeout.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Waits for the watch's verdict on the face that was just sent. The timeout is scheduled
     * before the listener is added, and either outcome removes both.
     */
    private fun registerWatchFacePacket(apiCall: WearApiBase, watchFace: WatchFaceInfo) {
        // Drops any earlier listener and its timeout, so only one wait is active at a time.
        unregisterPacketListener()
        val listener = object : WearApiBase.ProtoListener {
            override fun onProtoResult(type: Int, packet: Envelope7){
                if (type == 4) {
                    val wFR = packet.watchFace
                    wFR?.let {
                        if (it.status != null) {
                            val uStatus = it.status!!
                            Logger.info(
                                "FaceBleEdit",
                                "registerWatchFacePacket receiver id = ${uStatus.id}; reqId = ${watchFace.watchFaceId}; code = ${uStatus.kind}"
                            )
                            // A status for a different face id is treated as failure. The listener
                            // does not keep waiting for the id it asked for.
                            if (watchFace.watchFaceId != uStatus.id.toLong()) {
                                unregisterPacketListener()
                                progressLiveData.postValue(255)
                            } else {
                                // Kind 0 means the watch applied the face and is posted as 100;
                                // any other kind is a failure and is posted as 255.
                                progressLiveData.postValue(
                                    if (uStatus.kind == 0) 100 else 255)
                                unregisterPacketListener()
                            }
                            return
                        }
                    }
                }
                // Reached for packets of other types, or when the packet has no face status. The
                // listener stays registered in both cases.
                Logger.info(
                    "FaceBleEdit",
                    "registerWatchFacePacket receiver type = ${type}; face = ${packet.watchFace == null}"
                )
            }
        }
        packetListener = listener
        // give up waiting for the watch's answer after 20 s
        handler.postDelayed({
            unregisterPacketListener()
            progressLiveData.value = -2
            Logger.info("FaceBleEdit", "registerWatchFacePacket: time out id = ${watchFace}.id")
        }, 20 * 1000L)
        // The key `Pair(0, 4)` must match the key passed to `removeProtoListener`, or the listener
        // would never be removed.
        apiCall.addProtoListener(Pair(0, 4), listener)
    }

    private fun unregisterPacketListener() {
        packetListener?.let {
            deviceModel.wearApi.removeProtoListener(
                Pair(0, 4),
                it
            )
        }
        // Clears every callback on this handler, not only the timeout.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Removes the listener and cancels the pending timeout once the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterPacketListener()
    }

    /**
     * Emits the unpacked folder for a face package. A zip at the md5-named path is reused when its
     * md5 matches. An unpacked folder is reused whenever it already exists.
     */
    private fun downloadAndUnzip2(observable: Observable<MaiCommonResult<MaiWatchModel.WatchFaceDownload>>): Observable<File> {
        return observable.flatMap { watchFaceExtMaiCommonResult ->
            val bean =
                watchFaceExtMaiCommonResult.resultBodyObject
            // An empty md5 always counts as a mismatch, so the file is downloaded again.
            val verify = verifyFileMd5(bean.fileMd5)
            val file = File(FaceUtil.zipPath(bean.fileMd5))
            if (verify) {
                Observable.just(file)
            } else
                Observable.create(ObservableOnSubscribe<File> { emitter: ObservableEmitter<File> ->
                    HttpDownloader.download(bean.downloadUrl, file, object : DownloadCallback {
                        override fun onProgress(progress: Int) {}
                        override fun onComplete() {
                            // The download's `onProgress` is ignored. Only completion or an error
                            // moves the stream on.
                            emitter.onNext(file)
                            emitter.onComplete()
                        }

                        override fun onError(errorMsg: String) {
                            emitter.onError(RuntimeException(errorMsg))
                        }
                    })
                })
        }.flatMap { zipFile: File ->
            val folder = File(FaceUtil.unzipPath(zipFile.name))
            if (folder.exists()) {
                Observable.just(folder)
            } else
                Observable.create(ObservableOnSubscribe<File> { emitter: ObservableEmitter<File> ->
                    FileUtil.unzipFile(zipFile.absolutePath, folder.absolutePath)
                    emitter.onNext(folder)
                    emitter.onComplete()
                }).doOnError { Logger.warn("FaceBleEdit", "unZipFolder error !!! delete file:" + folder.absoluteFile); folder.deleteRecursively() }
        }
    }

    /**
     * Loads the template that ships inside the unpacked package.
     */
    private fun requestWatchFaceTemplate(id: Long): Observable<MaiWatchModel.WatchFaceTemplate> {
        val api = MaiApiRequests.fetchWatchFaceExt(id)
        return downloadAndUnzip2(api).flatMap { unZipFolder: File ->
            Observable.create(ObservableOnSubscribe<MaiWatchModel.WatchFaceTemplate> { emitter: ObservableEmitter<MaiWatchModel.WatchFaceTemplate> ->
                val json =
                    FileUtil.readFileToString(unZipFolder.absolutePath + File.separator + "template.json")
                val template = Gson().fromJson(
                    json,
                    MaiWatchModel.WatchFaceTemplate::class.java
                )
                // The template holds file names relative to the package. These assignments turn
                // them into absolute paths inside the unzip folder.
                template.defaultBgFile =
                    unZipFolder.absolutePath + File.separator + template.defaultBgFile
                for (style in template.styleList) {
                    style.fgFile =
                        unZipFolder.absolutePath + File.separator + style.fgFile
                }
                emitter.onNext(template)
                emitter.onComplete()
            })
        }
    }

    // with fg set, only the foreground's share of the remaining range is used
    fun calcProgress(start: Int, p: Int, fg: Boolean) =
        (p / 100f * (if (fg) (sizeRatio * (100 - start)).toInt() else 100 - start) + start).toInt()

    /**
     * Only the first call that finds the ratio at 0 sets it. The background size is taken as twice
     * the `FaceIcon` source pixel count. For example, when `length` equals that size, the ratio is
     * 0.5. With a `length` of 0 the ratio stays 0, so a later call can set it.
     */
    fun initSizeRatio(length: Long) {
        if (sizeRatio == 0f) {
            val bgSize = (FaceIcon.sourceHeight.times(FaceIcon.sourceWidth)).times(2)
            val fgSize = length.toFloat()
            sizeRatio = fgSize / (bgSize + fgSize)
        }
    }

    /**
     * Builds a one-background `WatchFaceInfo` for the device call. The md5 goes in the `url`
     * field.
     */
    fun requestEdit(id: Long, bgImgMd5: String, size: Long, style: String, current: Boolean) {
        val info = WatchFaceInfo()
        info.watchFaceId = id
        info.watchFaceBackgrounds = ArrayList()
        val background = WatchFaceInfo.WatchFaceBackground().also {
            it.url = bgImgMd5
            // A style that is not a number falls back to index 0.
            it.index = style.toIntOrNull() ?: 0
        }
        info.watchFaceBackgrounds.add(background)
        info.isCurrent = current
        Logger.info("FaceBleEdit", "requestEdit: $info")
        // `size.toInt()` truncates values above the Int range.
        deviceModel.removeWatchFaces(info, arrayOf(bgImgMd5), intArrayOf(size.toInt()), object :
            Callback<Int> {
            override fun onSuccess(data: Int) {
                updateProgress((data as Number).toInt())
            }

            override fun onError(code: Int) {
                editProgress.value = code
            }

            private fun updateProgress(p: Int) {
                editProgress.value = p
            }
        })
    }

    /**
     * Returns 0 for p from -199 to 99 and 1 for p of 100 or more. For example, 150 gives 1.5,
     * which becomes 1.
     */
    fun clampProgress(p: Int) =
        Math.min(1, ((p / 100f) * 1).toInt())

    /**
     * Maps 0 to 100 onto the range start to 100. For example, start 30 and p 50 give 30 + 0.5 × 70
     * = 65.
     */
    fun mapProgress(start: Int, p: Int) =
        (start + p / 100f * (100 - start)).toInt()

    /**
     * Any failure in the template or photo chain posts error -1. A photo-info failure is turned
     * into an empty record and does not fail the chain.
     */
    fun applyWatchFace(watchFace: WatchFaceInfo) {
        postLoading()

        val faceData = FaceData(watchFace)
        // Non-editable faces skip all network and file work.
        if (watchFace.canEdit) {
            val disposable = requestWatchFaceTemplate(watchFace.watchFaceId).flatMap { faceTemplate: MaiWatchModel.WatchFaceTemplate ->
                var defaultFile =
                    if (faceTemplate.styleList.isNotEmpty()) faceTemplate.styleList[0].fgFile else ""
                faceData.template = faceTemplate
                // The loop has no break, so the last style whose id matches `defaultStyleId` sets
                // the foreground. Without a match, the first style's file is used.
                for (i in 0 until faceTemplate.styleList.size) {
                    val style =
                        faceTemplate.styleList[i]
                    if (style.styleId == faceTemplate.defaultStyleId) {
                        defaultFile = style.fgFile
                    }
                }

                // An empty default background leaves the face's existing bottom background
                // unchanged.
                if (!TextUtils.isEmpty(faceTemplate.defaultBgFile)) {
                    watchFace.bottomBackground = faceTemplate.defaultBgFile
                }
                watchFace.upperBackground = defaultFile

                // 同步照片信息
                val local = FaceRepo.findBlePhoto(deviceModel.did + watchFace.watchFaceId)
                val checkLocal = if (local == null || local.isNeedDownload()) {
                    FaceRepo.downloadBlePhotoInfo(deviceModel.did, watchFace.watchFaceId)
                        .onErrorReturn { t ->
                            Logger.error("FaceBleEdit", t);
                            FaceBlePhoto()
                        }
                } else Observable.just(local)
                // A record with a non-empty id replaces the foreground with the style saved in its
                // `ext` JSON, and the background with its `path`.
                checkLocal.map {
                    if (!TextUtils.isEmpty(it.id)) {
                        val ext =
                            Gson()
                                .fromJson(it.ext, FaceBlePhoto.Ext::class.java)
                        for (s in faceTemplate.styleList) {
                            if (s.styleId == ext.styleId) {
                                faceData.watchFace.upperBackground = s.fgFile
                                break
                            }
                        }
                        faceData.watchFace.bottomBackground = it.path
                        pathLiveData.postValue(it.path)
                    }
                }
            }.subscribe(Consumer<Unit> {
                postData(faceData)
            }, Consumer<Throwable> {
                postError(-1)
            })
            addDisposable(disposable)
        } else
            postData(faceData)
    }

    /**
     * Creates the file at `path` from its PNG counterpart only when it is missing. If decoding
     * fails, nothing is written and the same path is still returned.
     */
    private fun ensureThumbnail(path: String): String {
        if (!File(path).exists()) {
            val bitmap = BitmapUtils.decodeFile(
                toPngPath(path)
            )
            if (bitmap != null) BitmapUtils.saveBitmapLittleEndian(bitmap, path)
        }
        return path
    }

    fun sendBgImage(path: String, face: WatchFaceInfo) {
        ensureThumbnail(path)
        deviceModel.sendRequest(path, object : SendListener {
            override fun onStart() {
            }

            override fun onProgress(current: Int, total: Int) {
                // Capped at 99, so 100 comes only from the watch's answer. For example, current 50
                // of total 200 gives 25.
                progressLiveData.value = Math.min(99f, current.times(100f) / total).toInt()
            }

            // The listener is registered only after the transfer finishes. A reply that arrives
            // earlier would not be seen.
            override fun onComplete() {
                val apiCall = deviceModel.wearApi
                registerWatchFacePacket(apiCall, face)
            }

            override fun onError(code: Int, msg: String?) {
                Logger.debug("FaceBleEdit", "sendWatchFaceBgImage onFail: code = $code ")
                progressLiveData.value = 255
                // Deleting the file lets the next send rebuild it through `ensureThumbnail`.
                FileUtil.deleteFile(path)
            }
        })
    }

    /**
     * True only when the md5-named zip exists and its md5 equals `hash`.
     */
    fun verifyFileMd5(hash: String): Boolean {
        if (TextUtils.isEmpty(hash)) {
            return false
        }
        val file = File(FaceUtil.zipPath(hash))
        val exists = file.exists()
        val same = hash == Md5Utils.md5OfFile(file)
        return exists && same
    }

    /**
     * The watch deletes the face first. Only on code 0 are the server's user style and the local
     * photo record removed.
     */
    fun deleteStyle(id: Long, callback: FaceInfoBleFragment.OperationCallback) {
        callback.onFailure()

        deviceModel.deleteWatchFace(id, object : Callback<Int> {
            override fun onSuccess(data: Int) {
                val code = (data as Number).toInt()
                // Any code other than 0, and any server or local failure, goes through this
                // object's `onError` with 255.
                if (code == 0) {
                    val disposable =
                        MaiApiRequests.deleteWatchFaceUserStyle(deviceModel.did, id)
                            .flatMap { it ->
                                if (it.isSuccess && it.resultBodyObject)
                                    // Reached only when the server reports success and returns a
                                    // true body.
                                    Observable.just(FaceRepo.deleteBlePhoto(deviceModel.did + id))
                                else
                                    Observable.just(false)
                            }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
                                // The result is observed on the main thread because
                                // `deleteResult.value` must be set there.
                                if (it) {
                                    callback.onSuccess()
                                    deleteResult.value = 0
                                } else
                                    onError(255)
                            }, Consumer<Throwable> {
                                onError(255)
                            })
                    addDisposable(disposable)
                } else
                    onError(255)
            }

            // This is also the path for the internal 255 failures described above.
            override fun onError(code: Int) {
                callback.onSuccess()
                deleteResult.value = code
            }
        })
    }

    /**
     * The returned disposable is handed to `addDisposable`.
     */
    fun downloadFile(url: String, file: File) =
        addDisposable(HttpDownloader.downloadFile(url, file.absolutePath, object : DownloadCallback {
            override fun onProgress(progress: Int) {
                // 100 comes from onComplete alone: the fragment sends the file on it
                downloadProgress.value = Math.min(progress, 99)
            }

            override fun onComplete() {
                Logger.debug("FaceBleEdit", "doDownload onComplete: ")
                downloadProgress.value = 100
            }

            // -1 marks a failure.
            override fun onError(errorMsg: String) {
                downloadProgress.value = -1
                Logger.debug("FaceBleEdit", "doDownload onError: $errorMsg")
            }
        }))
}
