/*
 * Runs the detail screen for one watch face on a Bluetooth-paired device. From here the user
 * downloads the face package, sends it to the watch, makes it the active face, edits its
 * background image and style, or deletes it. Clicks and dialogs start work in the presenter
 * (download info, install, set face) and in FaceBleInfoViewModel (file download, edit request,
 * image transfer, delete). Results return through LiveData observers registered in initView and
 * through the overridden FaceView callbacks. Mutable flags (editing, downloading, syncing,
 * installed, bleInstalled, editCurrent) and editCode carry a flow's state between those callbacks,
 * and finishEdit and resetSyncState return them to rest.
 */
package com.mibetro.sport.home.devices.common.watchface

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.config.server.ServerConfig
import log.Logger
import app.proto.messages.WatchFaceInstallResult
import app.util.DialogHelper
import app.util.FileUtil
import app.util.NavigationHelper as IntentUtil
import app.util.NetworkUtils
import app.util.PermissionHelper
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.app.main.MainActivity
import com.mibetro.sport.common.base.mvp.RxPresenter
import com.mibetro.sport.common.event.BusEventType
import com.mibetro.sport.common.event.MessageEvent
import com.mibetro.sport.common.widget.dialog.CommonDialog
import com.mibetro.sport.common.device.bean.WatchFaceInfo
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.actions.FaceView
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceInstallEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent
import com.mibetro.sport.home.devices.common.watchface.data.FaceRepo
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceBleInfoViewModel
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceHintMapper
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceInstallPresenter
import com.mibetro.sport.home.devices.common.watchface.widget.FaceColorView
import com.mibetro.sport.home.devices.common.watchface.widget.FaceFunView
import com.mibetro.sport.home.devices.common.watchface.widget.LinearProgressBarDialog
import com.mibetro.sport.http.resp.face.FaceData
import com.xiaomi.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0
import java.io.File
import kotlin.properties.Delegates

@BusEventType
class FaceInfoBleFragment : FaceInfoBase<FaceView, FaceInstallPresenter<FaceView>>() {
    /**
     * Alias for the base class's faceBean. Reassigning it in initView or finishEdit also replaces
     * the face the base class works with.
     */
    private var mInfo: WatchFaceInfo
        get() = faceBean
        set(value) { faceBean = value }
    private var captureTextView: TextView? = null
    private var galleryTextView: TextView? = null
    private val viewModel by lazy { ViewModelProvider(this).get(FaceBleInfoViewModel::class.java) }
    /**
     * True when the edit targets the face that is already active, or when no saved background MD5
     * is known. It decides whether a finished edit or image transfer ends in requestSync or
     * applyFace.
     */
    private var editCurrent = false
    /**
     * Built once by showImageSourceDialog and reused after that. Other classes can read it but
     * cannot replace it.
     */
    var imageDialog: CommonDialog? = null
        private set
    private var captureFile: File? = null
    /**
     * One dialog is shared by the package download, the package transfer and the image transfer.
     * The view model maps each phase's progress onto this single bar.
     */
    private val progressDialog3 by lazy { LinearProgressBarDialog() }
    /**
     * Every assignment calls refreshUseButton, even one that keeps the same value, so the main
     * button's label and enabled state follow whether unsaved changes exist.
     */
    private var setChanged by Delegates.observable(false) { _, _, _ -> refreshUseButton() }
    private var editing = false
    private var downloading = false
    /**
     * Base for the shared progress bar. It is 0 at rest and set to 1 when the download reaches
     * 100. When a device transfer reports 100, it becomes the mapped value, so the next phase
     * continues from there.
     */
    private var progress = 0
    private var syncing = false
    /**
     * Set only on a successful install in onApplyResult. handleEditDone compares it with installed
     * to decide whether a sync is still needed.
     */
    private var bleInstalled = false //蓝牙安装成功

    private var installed = false
    private var apkSizeMb = 0F
    private var watchFaceDownload: MaiWatchModel.WatchFaceDownload? = null
    private var styleFile: String? = null// 表盘预览图片路径
    private var bgPath: String? = null//背景图路径
    private var faceData: FaceData? = null
    private var bgImageEmpty = true
    /**
     * finishEdit restores the resting value 10. Failure and special paths set other values, and
     * FaceHintMapper turns the value into the toast shown when the flow ends.
     */
    private var editCode = 10
    private var curColor: String = ""
    /**
     * Starts as the url of the first saved background, or as the MD5 returned by the crop screen.
     * hasNewBackground compares it with the saved value.
     */
    private var bgImageMd5: String = ""
    /**
     * String form of the chosen style index. It stays empty until it is filled from the saved
     * background, the template default or the crop result.
     */
    private var styleId = ""

    /**
     * Reads only the first saved background. With none saved, bgImageMd5 and styleId stay empty.
     * Later, startEditing then treats the edit as current, and applyFaceData falls back to the
     * template's default style.
     */
    private fun loadBackgroundInfo() {
        if (!mInfo.watchFaceBackgrounds.isNullOrEmpty()) {
            bgImageMd5 = if (mInfo.watchFaceBackgrounds.isNullOrEmpty()) "" else mInfo.watchFaceBackgrounds[0].url
            styleId = mInfo.watchFaceBackgrounds[0].index.toString()
        }
    }

    /**
     * Builds the camera/gallery chooser on the first call only. Each option asks for its
     * permission and closes the chooser at once. A missing permission is requested with the same
     * code (51 or 17) that onRequestPermissionsResult uses to resume the action.
     */
    private fun showImageSourceDialog() {
        if (imageDialog == null) {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_watch_face_image, null)
            captureTextView = v?.findViewById(R.id.tv_capture)
            galleryTextView = v?.findViewById(R.id.tv_gallery)
            captureTextView?.setOnClickListener {
                requestCameraPermission { takeCapture() }
                imageDialog?.dismiss()
            }
            galleryTextView?.setOnClickListener {
                requestGalleryPermission {
                    startActivityForResult(
                        IntentUtil.get().createPickImageIntent(),
                        17
                    )
                }
                imageDialog?.dismiss()
            }
            val a = CommonDialog.Builder(activity)
            a.setTitle(getString(R.string.face_gallery_select))
            a.setView(v)
            a.setNegativeButton(R.string.common_cancel, null)
            this.imageDialog = a.create()
        }
    }

    /**
     * Receives face data from the view model's liveData. For a non-editable face the function,
     * image and color pickers are hidden. Otherwise the saved bottom background is shown, unless
     * the path observer has already supplied an image, and the saved upper background becomes the
     * style preview.
     */
    private fun applyFaceData(it: FaceData) {
        refreshUseButton()
        faceData = it
        if(!it.watchFace.canEdit){
            funSlectView.visibility = View.GONE
            imgLabelView.visibility =  View.GONE
            bgColorsView.visibility =  View.GONE
        }else{
            imgLabelView.visibility =  View.VISIBLE
            if (bgImageEmpty) {
                FaceUtil.showIconFile(File(mInfo.bottomBackground), mImageView)
            }
            if (styleId.isEmpty()) {
                styleId = it.template.defaultStyleId.toString()
            }
            styleFile = mInfo.upperBackground
            FaceUtil.showIconFile(File(styleFile!!), styleView)
            Logger.d("FaceBleEdit", "initSelectView: ${bgImageEmpty}")
        }
    }

    /**
     * The main button stays disabled while the package is sent. The view model is told the file
     * length so it can scale progress. The install result comes back in onApplyResult and progress
     * in onProgressUpdate.
     */
    private fun transferFace(file: File, id: Long?, fileSize: Long) {
        mButton1.isEnabled = false
        viewModel.initSizeRatio(file.length())
        presenter.installBleFace(mInfo.watchFaceId, file, id, 0L, fileSize)
    }

    /**
     * Reuses cached download info when present. Otherwise the presenter fetches it, and the answer
     * arrives in onDownloadSuccess.
     */
    private fun fetchFace() {
        if (watchFaceDownload != null) {
            onDownloadSuccess(watchFaceDownload!!)
        } else {
            presenter.downloadFace(mInfo.watchFaceId)
        }
    }

    private fun hasChanges(): Boolean = hasStyleChanged() || hasNewBackground()

    /**
     * Code 0 means success: the local record and saved backgrounds are cleared, setChanged is
     * recomputed, FaceDeleteEvent is posted and the screen closes. Code 1 shows the
     * unsupported-firmware toast, and any other code shows the generic failure toast.
     */
    private fun onDeleteResult(code: Int) {
        dismissLoading()
        if (code == 0) {
            ToastUtil.showToastResource(R.string.common_delete_success)
            mButton2.visibility = View.GONE
            installed = false
            FaceUtil.removeFace(mInfo)
            mInfo.watchFaceBackgrounds.clear()
            setChanged = hasChanges()
            EventBus.getDefault().post(FaceDeleteEvent())
            finishView()
        } else {
            ToastUtil.showToastResource(if (code == 1) R.string.firmware_not_support else R.string.common_delete_failure)
        }
    }

    /**
     * -1 means failure and 100 means done; every other value only moves the bar. On failure during
     * an edit, editCode becomes 20 and finishEdit ends the flow; outside an edit a toast is shown
     * instead. At 100, progress becomes 1 and the zip stored under the package MD5 is sent to the
     * watch.
     */
    private fun onDownloadProgress(p: Int) {
        when (p) {
            -1 -> {
                mButton1.keepScreenOn = false
                if (editing) {
                    editCode = 20
                    finishEdit()
                } else {
                    ToastUtil.showToastResource(R.string.common_download_fail)
                    refreshUseButton()
                }
                resetSyncState()
            }
            100 -> {
                progressDialog3.setProgress(viewModel.clampProgress(p))
                progress = 1
                val zipFile = File(FaceUtil.zipPath(watchFaceDownload!!.fileMd5))
                transferFace(zipFile, null, watchFaceDownload!!.fileSize)
            }
            else -> progressDialog3.setProgress(viewModel.clampProgress(p))
        }
    }

    /**
     * Reply to viewModel.requestEdit. A non-zero code maps 2→13, 1→12 and any other value→20, then
     * goes through handleEditDone. On 0 the next step is sending the new background image, if
     * there is one, which continues in onImgTransferProgress. Failing that, a non-current face is
     * activated; otherwise a sync is requested.
     */
    private fun onEditResult(code: Int) {
        Logger.i("FaceBleEdit", "onEditResult: $code")
        if (code != 0) {
            editCode = when (code) {
                2 -> 13
                1 -> 12
                else -> 20
            }
            handleEditDone()
        } else if (hasNewBackground()) {
            Logger.d("FaceBleEdit", "onEditResult111: $bgPath $mInfo")
            viewModel.sendBgImage(bgPath!!, mInfo)
        } else if (!mInfo.isCurrent && !editCurrent) {
            applyFace()
        } else {
            requestSync()
        }
    }

    /**
     * 100 completes the transfer and 0..99 moves the shared bar from the progress base. Any other
     * value, such as a negative one, ends the edit with editCode 20. On completion, the sync or
     * apply starts first and the photo is then uploaded through FaceRepo with the same MD5 and
     * style.
     */
    private fun onImgTransferProgress(code: Int) {
        when (code) {
            100 -> {
                Logger.i("FaceBleEdit", "onImgTransfer: code = $code; editCurrent = $editCurrent")
                if (mInfo.isCurrent || editCurrent) {
                    requestSync()
                } else {
                    applyFace()
                }
                FaceRepo.uploadBlePhoto(deviceModel.did, bgPath!!, mInfo.watchFaceId, bgImageMd5, styleId)
            }
            in 0..99 -> progressDialog3.setProgress(viewModel.mapProgress(progress, code))
            else -> {
                Logger.i("FaceBleEdit", "onImgTransfer: code = $code; editCurrent = $editCurrent")
                editCode = 20
                finishEdit()
            }
        }
    }

    /**
     * When no download dialog is already open, shows the progress dialog if an image will be sent
     * and the spinner otherwise. The length passed is that of the new background file, or 0 when
     * none is pending. The reply arrives in onEditResult.
     */
    private fun startEditing(editCurrent: Boolean) {
        editing = true
        this.editCurrent = editCurrent || bgImageMd5.isEmpty()
        if (!downloading) {
            if (hasNewBackground()) progressDialog3.show(parentFragmentManager) else showLoading(false)
        }
        val len = if (hasNewBackground() && bgPath.isNullOrEmpty().not()) File(bgPath!!).length() else 0L
        viewModel.requestEdit(mInfo.watchFaceId, bgImageMd5, len, styleId, this.editCurrent)
    }

    /** 根据三态更新按钮 */
    private fun refreshUseButton() {
        // For the current face, an editable one is always enabled with the save-and-use label,
        // while a non-editable one is enabled only when changes exist. An installed, non-current
        // face is always enabled, and its label follows setChanged. A face that is not installed
        // offers download-and-use.
        if (mInfo.isCurrent) {
            if (mInfo.canEdit) {
                mButton1.isEnabled = true
                mButton1.setText(R.string.face_save_use)
            }else{
                mButton1.isEnabled = setChanged
                mButton1.setText(R.string.common_use)
            }
        } else if (installed) {
            mButton1.isEnabled = true
            mButton1.setText(if (setChanged) R.string.face_save_use else R.string.common_use)
        } else {
            mButton1.isEnabled = true
            mButton1.setText(R.string.common_download_use)
        }
    }

    /**
     * Returns false while styleId is empty. Otherwise it returns true when no background is saved,
     * or when the first one's index differs from styleId (an unparsable styleId counts as 0). For
     * example, styleId "3" against saved index 2 gives true.
     */
    private fun hasStyleChanged(): Boolean {
        if (styleId.isNotEmpty() && mInfo.watchFaceBackgrounds != null) {
            if (mInfo.watchFaceBackgrounds.size > 0 && mInfo.watchFaceBackgrounds[0].index != styleId.toIntOrNull() ?: 0) {
                return true
            }
            if (mInfo.watchFaceBackgrounds.size == 0) {
                return true
            }
        }
        return false
    }

    /**
     * The syncing flag lets only the first call post FaceInstallEvent. Later calls are ignored
     * until finishEdit or onMessageEvent clears the flag.
     */
    private fun requestSync() {
        Logger.i("FaceBleEdit", "syncFace: editCode = $editCode; syncing = $syncing")
        if (syncing) return
        syncing = true
        EventBus.getDefault().post(FaceInstallEvent())
    }

    /**
     * The file name is fixed, so each capture overwrites the previous one. Request code 51 routes
     * the result to onActivityResult.
     */
    private fun takeCapture() {
        captureFile = File(FileUtil.getWatchFaceDir(), "watch_face_capture.png")
        IntentUtil.get().captureImage(requireActivity(), captureFile!!, 51)
    }

    /**
     * Returns the progress state and flags to rest. The dialog dismissal is posted to the button's
     * message queue, so it runs after the current callback returns.
     */
    private fun resetSyncState() {
        syncing = false
        dismissLoading()
        mButton1.keepScreenOn = false
        progress = 0
        progressDialog3.setProgress(0)
        mButton1.post { progressDialog3.dismiss() }
        downloading = false
    }

    /**
     * Progress and the final result come back through viewModel.downloadProgress into
     * onDownloadProgress.
     */
    private fun downloadFace(file: File) {
        progressDialog3.show(parentFragmentManager)
        downloading = true
        mButton1.isEnabled = false
        viewModel.downloadFile(watchFaceDownload!!.downloadUrl, file)
    }

    /**
     * Handles install code 2. If the template is editable, the flow continues as a non-current
     * edit; otherwise the face is simply activated.
     */
    private fun handleDuplicate() {
        if (faceData?.watchFace?.canEdit!!) {
            Logger.i("FaceBleEdit", "doDuplicate can edit")
            startEditing(false)
        } else {
            Logger.i("FaceBleEdit", "doDuplicate cannot edit")
            applyFace()
        }
    }

    /**
     * Checks run in order: network, download URL, then Wi-Fi. Without Wi-Fi, a dialog offers to
     * download now or wait. The size appears only if updateInfoViews set apkSizeMb, which happens
     * only when size is shown without an author. Every abort ends a running edit.
     */
    private fun startDownload(file: File) {
        if (!NetworkUtils.isNetworkConnected()) {
            if (editing) finishEdit()
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable)
            return
        }
        if (TextUtils.isEmpty(watchFaceDownload!!.downloadUrl)) {
            if (editing) finishEdit()
            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error)
            return
        }
        if (!NetworkUtils.getInstance().hasWifiConnected(WearableApplication.getInstance())) {
            val a = CommonDialog.Builder(activity)
            a.setTitle(R.string.common_apn_tip)
            a.setMessage(if (apkSizeMb > 0) getString(R.string.common_hint_apn_size, apkSizeMb) else getString(R.string.common_hint_apn_unknown))
            a.setPositiveButton(R.string.common_download_now) { _, _ -> downloadFace(file) }
            a.setNegativeButton(R.string.common_wait_wlan) { dialog, _ -> if (editing) finishEdit(); dialog.dismiss() }
            a.create().show()
        } else {
            downloadFace(file)
        }
    }

    /**
     * When installed and bleInstalled differ, the watch's face list has changed during this flow,
     * so a sync is requested. Otherwise the flow finishes at once.
     */
    private fun handleEditDone() {
        if (installed != bleInstalled) {
            requestSync()
        } else {
            finishEdit()
        }
    }

    /**
     * Ends any flow. It reloads the face record, keeping the old one if none is found, refreshes
     * installed and clears the flow flags. setChanged is forced false while editCode is still 10.
     * The toast must read editCode before it is reset to 10, and hasChanges must run after mInfo
     * is reloaded.
     */
    private fun finishEdit() {
        resetSyncState()
        mInfo = FaceUtil.getFace(mInfo.watchFaceId) ?: mInfo
        installed = FaceUtil.isInstalled(mInfo.watchFaceId)
        Logger.i("FaceBleEdit", "finishEdit: face = $mInfo  setChanged = ${hasChanges()}; installed = $installed; editCode = $editCode;")
        editing = false
        syncing = false
        editCurrent = false
        setChanged = if (editCode == 10) false else hasChanges()
        ToastUtil.showToastResource(FaceHintMapper.getHintRes(editCode))
        editCode = 10
        bleInstalled = false
        mButton2.visibility = if (mInfo.canRemove) View.VISIBLE else View.GONE
    }

    private fun updateInfoViews() {
        // Integer arithmetic makes the threshold 10485760/1000 = 10485, so any binFileSize above
        // 10485 counts as a size worth showing.
        val hasSize = mInfo.binFileSize > 10 * 1024 * 1024 / 1000
        val hasAuth = !TextUtils.isEmpty(mInfo.authorName)
        if (hasSize || hasAuth) mSizeAuthorView.visibility = View.VISIBLE
        // Sizes are shown in MB by dividing by 1048576; for example, 2097152 becomes 2.0. When
        // both size and author are present, they share one string.
        when {
            hasAuth && !hasSize -> mSizeAuthorView.text = getString(R.string.face_author, mInfo.authorName)
            !hasAuth && hasSize -> { apkSizeMb = mInfo.binFileSize / (1024f * 1024); mSizeAuthorView.text = getString(R.string.face_size, apkSizeMb) }
            hasAuth -> mSizeAuthorView.text = getString(R.string.face_size_author, mInfo.binFileSize / (1024f * 1024), mInfo.authorName)
        }
        refreshUseButton()
        val supported = mInfo.fwVersionSupported
        // Only an explicit false triggers the firmware-update dialog, whose action closes the
        // screen; null counts as supported.
        if (supported != null && !supported) {
            DialogHelper.showFirmwareUpdateDialog(context, Action0 { finishView() }, presenter as RxPresenter<*>)
        }
    }

    /**
     * While editing, or while the face is not installed, a failure only sets editCode 20, and
     * requestSync is called either way. Only an installed face outside an edit refreshes installed
     * and lets the base class handle the result.
     */
    override fun onSyncState(success: Boolean, code: Int) {
        Logger.i("FaceBleEdit", "onFaceSet: editing = $editing; editCode = $editCode; success = $success; installed = $installed")
        if (editing) {
            if (!success) {
                editCode = 20
            }
            requestSync()
        } else if (!installed) {
            if (!success) {
                editCode = 20
            }
            requestSync()
        } else {
            installed = FaceUtil.isInstalled(mInfo.watchFaceId)
            super.onSyncState(success, code)
        }
    }

    /**
     * Sends the set-face request only when the device is paired. The spinner is skipped while the
     * download dialog is already open.
     */
    override fun applyFace() {
        ensureDeviceConnected {
            Logger.d("FaceBleEdit", "setFace: $downloading")
            if (!downloading) {
                showLoading(false)
            }
            presenter.setFaceId(mInfo)
        }
    }

    /**
     * Reads the installed state, switches mInfo to the stored record when installed, and fills the
     * background and info views before any observer is registered.
     */
    override fun initView(view: View) {
        super.initView(view)

        val installed2 = FaceUtil.isInstalled(mInfo.watchFaceId)
        this.installed = installed2
        update_tv.setOnClickListener(this@FaceInfoBleFragment)
        imgLabelView.setOnClickListener(this@FaceInfoBleFragment)
        if (installed2) {
            mInfo = FaceUtil.getFace(mInfo.watchFaceId)
        }
        loadBackgroundInfo()
        updateInfoViews()
        Logger.i("FaceBleEdit", "initView: face = $mInfo; installed = $installed2")
        viewModel.liveData.observe(viewLifecycleOwner, Observer { result ->
            when {
                result.isLoading() -> showLoading()
                result.isError() -> { dismissLoading(); refreshUseButton() }
                else -> { dismissLoading(); applyFaceData(result.value) }
            }
        })
        viewModel.editProgress.observe(viewLifecycleOwner, Observer { code -> onEditResult(code) })
        viewModel.progressLiveData.observe(viewLifecycleOwner, Observer { code -> onImgTransferProgress(code) })
        // The path observer is registered only when a saved background MD5 exists. It sets
        // bgImageEmpty and bgPath, which applyFaceData and hasNewBackground read later.
        if (bgImageMd5.isNotEmpty()) {
            viewModel.pathLiveData.observe(viewLifecycleOwner, Observer {
                bgImageEmpty = it.isNullOrEmpty()
                if (!bgImageEmpty) {
                    FaceUtil.showIconFile(File(it), mImageView)
                    bgPath = it
                }
            })
        } else if (bgImageMd5.isEmpty() && curColor.isNotEmpty()) {
        }
        // Starts the load whose result reaches the liveData observer registered above and, through
        // it, applyFaceData.
        viewModel.applyWatchFace(mInfo)
        viewModel.downloadProgress.observe(viewLifecycleOwner, Observer { p -> onDownloadProgress(p) })
        viewModel.deleteResult.observe(viewLifecycleOwner, Observer { code -> onDeleteResult(code) })
    }

    override fun createView(): FaceView = this

    override fun createPresenter(): FaceInstallPresenter<FaceView> = FaceInstallPresenter()

    /**
     * The same code means different things on success and on failure. On success, code 3 marks the
     * face as now current; on failure, 3 maps to editCode 11 or the low-storage toast. After a
     * successful install outside an edit, a current face is synced and any other face is
     * activated. Inside an edit, a non-editable style ends with editCode 16; otherwise editing
     * continues.
     */
    override fun onApplyResult(install: Boolean, code: Int, style: WatchFaceInstallResult?) {
        Logger.i("FaceBleEdit", "onBleInstallRet: id = ${mInfo.watchFaceId}; code = $code; success = $install; editing = $editing; editable = ${style?.editable}")

        if (install) {
            val isCurrent = (code == 3)
            val editable = style!!.editable
            if (isCurrent) FaceUtil.changeCurrentFace(mInfo)
            bleInstalled = true

            if (!editing) {
                if (isCurrent) requestSync() else applyFace()
            } else {
                if (!editable) { editCode = 16; requestSync() }
                else startEditing(isCurrent)
            }
            return
        }

        // 重复安装等特殊 code
        if (code == 2) {
            handleDuplicate()
            return
        }

        // 失败分支
        if (editing) {
            editCode = when (code) {
                3 -> 11
                1 -> 14
                4 -> 15
                else -> 20
            }
            finishEdit()
        } else {
            when (code) {
                1 -> ToastUtil.showToastResource(R.string.common_hint_device_busy)
                3 -> ToastUtil.showToastResource(R.string.common_hint_storage_low)
                4 -> ToastUtil.showToastResource(R.string.common_hint_battery_low)
                else -> ToastUtil.showToastResource(R.string.common_install_fail)
            }
            resetSyncState()
            refreshUseButton()
        }
    }

    /**
     * Capture (51) and gallery (17) both open the crop screen with request code 34, passing the
     * template styles, the current styleId and the default background. A capture proceeds only on
     * RESULT_OK, while a pick is skipped only when no URI came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            51 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = FileUtil.getUriForFile(context, captureFile)
                    FaceCropActivity.startCropWithStyles(requireActivity(), uri, 34, mInfo.watchFaceId.toString(), faceData?.template?.styleList, styleId, faceData?.template?.defaultBgFile)
                }
            }
            17 -> {
                val selectedUri = data?.data
                if (selectedUri == null) {
                    // 直接 return（避免空指针）
                    return
                }
                FaceCropActivity.startCropWithStyles(requireActivity(), selectedUri, 34, mInfo.watchFaceId.toString(), faceData?.template?.styleList, styleId, faceData?.template?.defaultBgFile)
            }
            34 -> {
                // The new background is shown, and the color choice cleared, only when both the
                // path and the MD5 extras arrived. The style extra is applied on its own, and
                // setChanged is recomputed at the end, which refreshes the button.
                bgPath = data?.getStringExtra("extra_path") ?: bgPath
                val md5 = data?.getStringExtra("extra_md5")
                if (!bgPath.isNullOrEmpty() && !md5.isNullOrEmpty()) {
                    bgImageMd5 = md5
                    mImageView.visibility = View.VISIBLE
                    FaceUtil.showIconFile(File(toPngPath(bgPath!!)), mImageView)
                    colorView.visibility = View.GONE
                    curColor = ""
                    bgColorsView.setCurColor(curColor)
                }
                val style = data?.getParcelableExtra<MaiWatchModel.WatchFaceTemplate.Style>("extra_cur_style")
                style?.run {
                    this@FaceInfoBleFragment.styleId = this.styleId.toString()
                    styleFile = this.fgFile
                    FaceUtil.showIconFile(File(this.fgFile), styleView)
                }
                Logger.d("FaceBleEdit", "onActivityResult: styleId = $styleId; bgImgMd5 = $bgImageMd5; bgPath = $bgPath")
                setChanged = hasChanges()
            }
        }
    }

    /**
     * The main button runs only when the device is paired. The update text disables itself before
     * asking for storage permission.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.update_tv -> {
                val updateTv = update_tv!!
                updateTv.isEnabled = false
                requestStoragePermission { fetchFace() }
            }
            R.id.imgLabelView -> {
                showImageSourceDialog()
                if (imageDialog?.isShowing == false) {
                    imageDialog?.show()
                }
            }
            R.id.mButton1 -> ensureDeviceConnected { onUseClick() }
            R.id.mButton2 -> showDeleteConfirm()
        }
    }

    override fun onMessageEvent(event: MessageEvent?) {
        Logger.d("FaceBleEdit", "onMessageEvent: $syncing $event")
        // Only a FaceReSycEvent that arrives while a sync is pending ends the flow; every other
        // event is ignored.
        if (event is FaceReSycEvent && syncing) {
            finishEdit()
            syncing = false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denial shows the dialog for the first storage permission, whichever request was
        // denied. On grant, only codes 51 and 17 resume their action here.
        if (!PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            PermissionHelper.getInstance().showPermissionDialog(requireActivity(), ServerConfig.storagePermissions[0], null)
            return
        }
        when (requestCode) {
            51 -> takeCapture()
            17 -> IntentUtil.get().createPickImageIntent().also {
                startActivityForResult(it, 17)
            }
        }
    }

    override fun onProgressUpdate(progress: Int) {
        // The view model places the device's transfer progress on the shared bar, using the
        // current base and whether an image step follows (editing a non-current face). When the
        // device reports 100 or more, the mapped value becomes the base for the next phase.
        var p = viewModel.calcProgress(this.progress, progress, editing && !editCurrent)
        if (progress >= 100) {
            Logger.d("FaceDialog", "onLinearProgressUpdate: $progress $p")
            this.progress = p
        }
        progressDialog3.setProgress(p)
    }

    override fun onDownloadSuccess(success: MaiWatchModel.WatchFaceDownload?) {
        dismissLoading()
        watchFaceDownload = success
        mButton1.keepScreenOn = true
        // With changes pending, the flow is marked as an edit, so a successful install continues
        // into startEditing through onApplyResult.
        if (setChanged) editing = true

        val differMd5 = viewModel.verifyFileMd5(success!!.fileMd5)
        val zipFile = File(FaceUtil.zipPath(success.fileMd5))
        // When verifyFileMd5 returns true, the zip at the MD5 path is sent to the watch at once.
        // Otherwise startDownload fetches it first.
        if (differMd5) {
            progressDialog3.show(fragmentManager)
            downloading = true
            transferFace(zipFile, null, success.fileSize)
        } else {
            startDownload(zipFile)
        }
    }

    /**
     * The confirm button runs the delete only on a paired device. The final result reaches
     * onDeleteResult through viewModel.deleteResult.
     */
    private fun showDeleteConfirm() {
        val a = CommonDialog.Builder(context)
        a.setTitle(R.string.common_delete)
        a.setMessage(R.string.delete_face_info_msg)
        a.setPositiveButton(R.string.common_confirm) { di, _ ->
            di.dismiss()
            ensureDeviceConnected {
                viewModel.deleteStyle(mInfo.watchFaceId, object : OperationCallback {
                    override fun onSuccess() { dismissLoading() }
                    override fun onFailure() { showLoading() }
                })
            }
        }
        a.setNegativeButton(R.string.common_cancel, DismissDialogListener)
        a.show()
    }

    /** 点击“使用/编辑” */
    private fun onUseClick() {
        // With no changes, an installed face is activated; otherwise it is downloaded first. With
        // changes, an installed editable face is edited, with editCurrent taken from isCurrent,
        // and a non-editable one only shows a toast. A face that is not installed is downloaded
        // first, and onDownloadSuccess then marks the flow as an edit.
        if (!setChanged) {
            if (installed) applyFace() else requestStoragePermission { fetchFace() }
        } else {
            if (installed) {
                if (mInfo.canEdit) startEditing(mInfo.isCurrent == true) else ToastUtil.showToastResource(R.string.common_not_support)
            } else {
                requestStoragePermission { fetchFace() }
            }
        }
    }

    /**
     * Needs both a new MD5 and a path. It returns true when no background is saved or when the
     * first saved url differs from the MD5, and false when the list is null. && binds tighter than
     * || in the condition.
     */
    private fun hasNewBackground(): Boolean {
        if (bgImageMd5.isNotEmpty() && !bgPath.isNullOrEmpty()) {
            if (mInfo.watchFaceBackgrounds != null) {
                if (mInfo.watchFaceBackgrounds.size > 0 && mInfo.watchFaceBackgrounds[0].url != bgImageMd5 || mInfo.watchFaceBackgrounds.size == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * On an unpaired device, shows a dialog whose confirm button opens the main screen. A running
     * edit is dropped by clearing editing and setting editCode 20, without calling finishEdit.
     */
    private fun ensureDeviceConnected(action: () -> Unit) {
        if (deviceModel.isPaired().not()) {
            val builder = CommonDialog.Builder(activity)
            builder.setTitle(R.string.common_hint_device_connect_failed)
            builder.setMessage(R.string.common_hint_device_connect_check)
            builder.setPositiveButton(R.string.common_confirm, OpenMainDialogListener)
            builder.setNegativeButton(R.string.common_cancel, CancelDialogListener)
            builder.create().show()
            if (editing) {
                editing = false
                editCode = 20
            }
        } else {
            action()
        }
    }

    /**
     * Uses request code 51, so a later grant resumes takeCapture in onRequestPermissionsResult.
     */
    private fun requestCameraPermission(action: () -> Unit) {
        val permissions = ServerConfig.storageAndCameraPermissions
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions, 51)
        } else {
            action()
        }
    }

    private fun requestGalleryPermission(action: () -> Unit) {
        val permissions = ServerConfig.storagePermissions
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions, 17)
        } else {
            action()
        }
    }

    /**
     * This request carries no code of its own, so a grant does not resume the action here.
     */
    private fun requestStoragePermission(action: () -> Unit) {
        val permissions = ServerConfig.storagePermissions
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions)
        } else {
            action()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_face_ble_info

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stateless listeners kept as singletons so every dialog can share them.
     */
    private object OpenMainDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            MainActivity.startMainActivity(null, null)
        }
    }
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    /**
     * Callback passed to viewModel.deleteStyle from the delete confirmation.
     */
    interface OperationCallback {
        fun onSuccess()
        fun onFailure()
    }

}

// The views of fragment_face_ble_info that FaceInfoBase does not bind.
private val FaceInfoBleFragment.mSizeAuthorView: TextView get() = requireView().requireViewById(R.id.mSizeAuthorView)
/**
 * Each access looks up the view again through requireView, so these work only while the view
 * exists. requireViewById throws if the id is not in the layout.
 */
private val FaceInfoBleFragment.update_tv: TextView get() = requireView().requireViewById(R.id.update_tv)
private val FaceInfoBleFragment.imgLabelView: View get() = requireView().requireViewById(R.id.imgLabelView)
private val FaceInfoBleFragment.funSlectView: FaceFunView get() = requireView().requireViewById(R.id.funSlectView)
private val FaceInfoBleFragment.bgColorsView: FaceColorView get() = requireView().requireViewById(R.id.bgColorsView)
private val FaceInfoBleFragment.colorView: View get() = requireView().requireViewById(R.id.colorView)
