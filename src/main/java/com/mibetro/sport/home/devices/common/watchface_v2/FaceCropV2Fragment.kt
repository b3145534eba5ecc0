/*
 * Lets the user crop a picture for a watch face and hands the saved file back through the host
 * activity's result. initView reads the arguments and closes the page if any required value or the
 * current device is missing. Otherwise it decodes the image on the IO dispatcher into the scale
 * view, and enables confirm only once a bitmap is set. Confirm crops the scale view, writes
 * tmp.png under the device and face folder, packs it into a data file, and renames the png after
 * that data file's md5. Coroutines run in the fragment's MainScope, and the views come from
 * extension properties that need a live view.
 */
package com.mibetro.sport.home.devices.common.watchface_v2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.device.manager.DeviceManager
import app.util.BitmapUtils
import app.util.FileUtil
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment
import com.mibetro.sport.home.devices.common.watchface_v2.widget.RectV2View
import com.mibetro.sport.home.devices.common.watchface_v2.widget.ScaleV2View
import com.xiaomi.common.util.Md5Utils
import com.xiaomi.common.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class FaceCropV2Fragment : BaseTitleBarFragment(), CoroutineScope by MainScope(), View.OnClickListener {

    /**
     * Stays -1 until initView accepts a nonzero face_id, and is then used by confirm to build the
     * destination folder.
     */
    private var faceId = -1L
    /**
     * Set from the "rgb888" argument (default false) and passed unchanged to getCroppedBitmap.
     */
    private var isRgb888 = false

    override fun isTitleBarTransparent() = false
    override fun getLayoutId() = R.layout.fragment_face_photo_crop

    /**
     * Turns the Uri into a file path, then lets the scale view decode it off the main thread;
     * initView treats a null result as an error.
     */
    private suspend fun getFitBitmap(imgPath: Uri): Bitmap? = withContext(Dispatchers.IO){
        val path = FileUtil.getPathFromUri(imgPath)
        mScaleView.decodeSampledBitmap(path)
    }

    /**
     * Returns the md5 used as the file name, or null if any step fails. Example: dstPath "/f"
     * gives tmp "/f/tmp.png", a data path from FaceUtil.dataFileName, and on success
     * "/f/<md5>.png".
     */
    private suspend fun saveFile(dstPath: String):String? = withContext(Dispatchers.IO){
        val bitmap =
            mScaleView.getCroppedBitmap(isRgb888)
        val tmpFilePath = tmpImagePath(dstPath)
        val dataPath = com.mibetro.sport.home.devices.common.watchface.data.FaceUtil.dataFileName(tmpFilePath)

        // The result is true only if both the bitmap save and FaceUtil.packWatchFace return true.
        var result = BitmapUtils.saveBitmap(bitmap, tmpFilePath) and com.mibetro.sport.home.devices.common.watchface.data.FaceUtil.packWatchFace(tmpFilePath, dataPath)
        // The md5 is taken from the packed data file, not the png, yet it names the png and is
        // returned to the caller.
        val md5 = Md5Utils.md5OfPath(dataPath)
        result = if(result){
            // Moves tmp.png into dstPath under the md5 name; a failed rename makes the whole save
            // return null.
            result and File(tmpFilePath).renameTo(File(dstPath, "$md5.png"))
        }else{
            false
        }
        if (result) {
            md5
        } else {
            null
        }

    }


    override fun initView(view: View) {
        setTitleRes(R.string.common_img_edit)
        setBackgroundRes(R.color.common_black)
        getTitleBarView().setLeftIconResource(R.drawable.back_page_white_icon)
        val imgPath = arguments?.getParcelable<Uri>("img_path")
        // A missing face_id reads as 0, which the check below rejects.
        val id = arguments?.getLong("face_id") ?: 0L
        // Rounded cropping is on unless the caller passes false.
        val cropRadius = arguments?.getBoolean("crop_radius", true) ?: true
        isRgb888 = arguments?.getBoolean("rgb888", false) ?: false

        val device = DeviceManager.getInstance().currentDevice
        // A zero id, no image Uri, no current device or an empty did closes the page before any
        // view is touched.
        if (id == 0L || imgPath == null || device == null || TextUtils.isEmpty(device.getDid())) {
            finishView()
            return
        }
        faceId = id
        Logger.info("FaceBlePhotoFragment", "initView: did = ${device.did}; faceId = $faceId")

        mConfirmView.setOnClickListener(this)
        mCancelView.setOnClickListener(this)
        showLoading(false)
        // Confirm stays disabled until a decoded bitmap is shown, so it can't be pressed before
        // there is anything to crop.
        mConfirmView.isEnabled = false
        // The same crop_radius flag goes to both the rect overlay and the scale view.
        mRectView.setCropRadius(cropRadius)
        mScaleView.setCropRadius(cropRadius)
        launch {
            val bitmap = getFitBitmap(imgPath)
            dismissLoading()
            if (bitmap == null) {
                ToastUtil.showToastResource(R.string.common_hint_unkonwn_error)
            } else {
                mScaleView.setImage(bitmap)
                mConfirmView.isEnabled = true
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mCancelView -> {
                // Cancelling reports RESULT_CANCELED with no intent data.
                getHostActivity()?.setResult(Activity.RESULT_CANCELED)
                finishView()
            }
            R.id.mConfirmView -> {
                //进行裁剪文件
                launch {
                    showDefaultLoading()
                    // The device is read again at click time, and its did plus faceId give the
                    // folder the png is saved into.
                    val device = DeviceManager.getInstance().currentDevice
                    val dstPath: String =
                        com.mibetro.sport.home.devices.common.watchface.data.FaceUtil.watchExtPath(
                            device.did,
                            faceId,
                        )
                    val result = saveFile(dstPath)

                    dismissLoading()

                    // A null md5 leaves the page open with an error toast, so the user can try
                    // again.
                    if (result.isNullOrEmpty()) {
                        showToast(R.string.common_hint_unkonwn_error)
                    } else {
                        val intent = Intent()
                        // Rebuilds the same "<md5>.png" path that saveFile renamed into.
                        intent.putExtra("extra_path", File(dstPath, "$result.png").path)
                        intent.putExtra("extra_md5", result)
                        getHostActivity()?.setResult(Activity.RESULT_OK, intent)
                        finishView()
                    }

                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, stopping the decode and save coroutines started by initView and
        // onClick.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

// The views of fragment_face_photo_crop.
private val FaceCropV2Fragment.mScaleView: ScaleV2View get() = requireView().requireViewById(R.id.mScaleView)
/**
 * Each access looks the view up again through requireView(), so these throw if used before the
 * view exists or after it is destroyed.
 */
private val FaceCropV2Fragment.mRectView: RectV2View get() = requireView().requireViewById(R.id.mRectView)
private val FaceCropV2Fragment.mConfirmView: View get() = requireView().requireViewById(R.id.mConfirmView)
private val FaceCropV2Fragment.mCancelView: View get() = requireView().requireViewById(R.id.mCancelView)
