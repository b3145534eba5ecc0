/*
 * Lets the user fit an image passed in the arguments into a scalable crop view and, when styles
 * are supplied, pick a watch face style whose foreground is shown over the image as a preview. On
 * confirm the fragment crops the image, saves it as a PNG and at a per-device path, and returns
 * that path, the chosen style and the file's MD5 to the host activity. initView checks the
 * arguments, decodes the image on the IO dispatcher, and enables confirm only once a bitmap is
 * shown. Coroutines run in this fragment's MainScope, which is cancelled in onDestroy.
 */
package com.mibetro.sport.home.devices.common.watchface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.device.manager.DeviceManager
import app.util.BitmapUtils as BitmapUtil
import app.util.FileUtil
import app.util.GlideHelper
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment
import com.mibetro.sport.common.widget.RecyclerDecor
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceStyleAdapter
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon
import com.mibetro.sport.home.devices.common.watchface.widget.FaceStyleView
import com.mibetro.sport.home.devices.common.watchface.widget.ScaleView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.xiaomi.common.util.Md5Utils
import com.xiaomi.common.util.ToastUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceBlePhotoFragment : BaseTitleBarFragment(), CoroutineScope by MainScope(),
    View.OnClickListener {

    /**
     * Set in initView to the device did joined with the face id, and passed to
     * FaceUtil.picturePath on confirm; it stays null if initView finished early.
     */
    private var faceKey: String? = null
    /**
     * Filled from the style matching extra_cur_style, then replaced by each adapter selection, and
     * returned as extra_cur_style; it may stay null.
     */
    private var curStyle: MaiWatchModel.WatchFaceTemplate.Style? = null

    /**
     * Returns quietly on a null or empty path. Otherwise it calls FaceUtil.showIconFile, then
     * Glide loads the same file at the icon's w by h size with corners rounded by faceRadius.
     */
    private fun loadImageIntoIcon(filePath: String?, icon: FaceIcon) {
        if (filePath.isNullOrEmpty()) return

        FaceUtil.showIconFile(File(filePath), icon)
        GlideHelper.loadBitmapFile(icon, File(filePath))
            .override(icon.w, icon.h)
            .transform(RoundedCorners(FaceIcon.faceRadius.toInt())).into(icon)
    }

    /**
     * Resolves the Uri to a file path and lets the ScaleView decode a sampled bitmap off the main
     * thread; a null result makes initView show the error toast.
     */
    suspend fun getFitBitmap(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        val path = FileUtil.getPathFromUri(uri)
        requireView().findViewById<ScaleView>(R.id.mImageView)
            .decodeSampledBitmap(path)
    }

    /**
     * Crops the current ScaleView content and writes it twice, as a PNG at toPngPath(path) and as
     * bytes at path. Both writes run every time, and the MD5 of path is returned only when both
     * succeed; otherwise null, which onClick treats as failure.
     */
    suspend fun saveFile(path: String): String? = withContext(Dispatchers.IO) {
        val bitmap = requireView().findViewById<ScaleView>(R.id.mImageView)
            .cropBitmap(false)

        val savePNG = BitmapUtil.saveBitmap(bitmap, toPngPath(path))
        val saveJPG = BitmapUtil.saveBytes(bitmap, path)

        if (saveJPG and savePNG) {
            Md5Utils.md5OfPath(path)
        } else null
    }

    override fun getLayoutId() = R.layout.fragment_face_ble_photo

    override fun isTitleBarTransparent() = false

    override fun initView(view: View) {
        setTitleRes(R.string.common_img_edit)

        val imageUri = arguments?.getParcelable<Uri>("img_uri")
        val faceId = arguments?.getString("face_id")
        val device = DeviceManager.getInstance().getCurrentDevice()

        // Any missing argument or device id closes the screen before the listeners are attached,
        // so faceKey is never set.
        if (faceId.isNullOrEmpty() ||
            imageUri == null ||
            device == null ||
            device.did.isNullOrEmpty()
        ) {
            finishView()
            return
        }

        // The face key combines the device id with the face id
        faceKey = device.did + faceId
        Logger.info("FaceBlePhotoFragment", "initView: did = ${device.did}; faceId = $faceId")

        requireView().findViewById<TextView>(R.id.mConfirmView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.mCancelView).setOnClickListener(this)

        // Confirm stays disabled while decoding, so saving cannot run before an image is set; it
        // is re-enabled only after a successful decode.
        showLoading(false)
        requireView().findViewById<TextView>(R.id.mConfirmView).isEnabled = false
        // Runs on the main dispatcher and suspends in getFitBitmap, so the style setup below
        // continues without waiting for the image.
        launch {
            val bitmap = getFitBitmap(imageUri)
            dismissLoading()

            if (bitmap == null) {
                ToastUtil.showToastResource(R.string.common_hint_unkonwn_error)
            } else {
                requireView().findViewById<ScaleView>(R.id.mImageView).setImage(bitmap)
                requireView().findViewById<TextView>(R.id.mConfirmView).isEnabled = true
            }
        }

        val styles = arguments
            ?.getParcelableArrayList<MaiWatchModel.WatchFaceTemplate.Style>("extra_styles")
        // With no styles, the style section is never made visible and no foreground preview loads.
        if (styles.isNullOrEmpty()) return

        requireView().findViewById<RecyclerView>(R.id.mStyleView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mStyleLabel).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.mStyleView)
            .addItemDecoration(RecyclerDecor(FaceIcon.marginSmall, true))

        val watchStyle = arguments?.getString("extra_cur_style")

        // The loop does not break, so the last style whose styleId string equals extra_cur_style
        // wins; a null extra_cur_style matches nothing.
        for (style in styles) {
            if (watchStyle.equals(style.styleId.toString())) {
                curStyle = style
            }
        }

        // With a single style the picker and its label are hidden, but a matched curStyle still
        // drives the preview below.
        if (styles.size <= 1) {
            requireView().findViewById<RecyclerView>(R.id.mStyleView).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mStyleLabel).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.mStyleView)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mStyleLabel)
                .visibility = View.VISIBLE
            val adapter =
                FaceStyleAdapter(context!!, styles, watchStyle, arguments?.getString("extra_bg"))
            requireView().findViewById<RecyclerView>(R.id.mStyleView)
                .adapter = adapter

            // Tied to the fragment's lifecycle; each selection replaces curStyle and reloads the
            // foreground preview.
            adapter.selectedStyleLive.observe(this, Observer {
                curStyle = it

                loadImageIntoIcon(it.fgFile, requireView().findViewById<FaceStyleView>(R.id.styleImg))
            })
        }

        Logger.info("FaceBlePhotoFragment", "initView: curStyle = $watchStyle")
        // With no style matching extra_cur_style nothing loads here.
        loadImageIntoIcon(curStyle?.fgFile, requireView().findViewById<FaceStyleView>(R.id.styleImg))
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.mCancelView -> {
                getAttachedActivity()?.setResult(Activity.RESULT_CANCELED)
                finishView()
            }
            R.id.mConfirmView -> {
                // On success the path, the current style (possibly null) and the MD5 go back with
                // RESULT_OK; on failure the screen stays open with a toast.
                launch {
                    showDefaultLoading()
                    val path = FaceUtil.picturePath(faceKey)

                    val md5 = saveFile(path)

                    dismissLoading()
                    if (!md5.isNullOrEmpty()) {

                        val extra = Intent()
                        extra.putExtra("extra_path", path)
                        extra.putExtra("extra_cur_style", curStyle)
                        extra.putExtra("extra_md5", md5)

                        getAttachedActivity()?.setResult(Activity.RESULT_OK, extra)
                        finishView()
                    } else showToast(R.string.common_hint_unkonwn_error)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope so a decode or save still in progress stops with the fragment.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
