/*
 * Lists style templates, each drawn as its foreground file over the shared background file. A
 * style counts as selected when its fgFile equals selectedFile. Both images are sized by FaceUtil
 * for that state and given rounded corners. A tap reads the style stored in the view tag, makes
 * its fgFile the selection, posts the style to selectedStyleLive and rebinds every row.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.util.GlideHelper
import com.mibetro.sport.R
import com.mibetro.sport.core.api.model.MaiWatchModel
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.io.File

class FaceStyleAdapter(val context: Context, val data: ArrayList<MaiWatchModel.WatchFaceTemplate.Style>, var selectedFile: String?, val bgFile: String?) : RecyclerView.Adapter<FaceStyleAdapter.Holder>(), View.OnClickListener {

    // The shared background is loaded once, into the first created item.
    private var bgLoaded = false

    private val inflater by lazy { LayoutInflater.from(context) }

    val selectedStyleLive: MutableLiveData<MaiWatchModel.WatchFaceTemplate.Style> by lazy { MutableLiveData<MaiWatchModel.WatchFaceTemplate.Style>() }

    /**
     * Index 0 and 1 of the computed array give the override width and height, and index 2 gives
     * the corner radius. If the array is null, only showIconPath runs and Glide loads nothing. An
     * empty path falls back to the face_empty drawable.
     */
    private fun loadBackground(path: String?, icon: FaceIcon, isSelected: Boolean) {
        FaceUtil.showIconPath(path, icon)
        FaceUtil.computeFaceIconSize(isSelected, icon, false)?.let {
            if (TextUtils.isEmpty(path)) {
                GlideHelper.loadBitmapRes(icon, R.drawable.face_empty)
                    .override(it[0].toInt(), it[1].toInt())
                    .transform(RoundedCorners(it[2].toInt()))
                    .into(icon)
            } else {
                GlideHelper.loadBitmapFile(icon, File(path!!))
                    .override(it[0].toInt(), it[1].toInt())
                    .transform(RoundedCorners(it[2].toInt()))
                    .into(icon)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = inflater.inflate(R.layout.face_layout_style, parent, false)
        view.setOnClickListener(this)
        // Only the first created view gets the background here, and bind loads it again for every
        // row anyway.
        if (!bgLoaded) {
            loadBackground(bgFile, view.bgView, true)
            bgLoaded = true
        }
        return Holder(view)
    }

    /**
     * Selection is kept by fgFile, not by position, so styles that share one fgFile all show as
     * selected.
     */
    override fun onClick(v: View) {
        val style = v.tag as MaiWatchModel.WatchFaceTemplate.Style
        selectedFile = style.fgFile
        selectedStyleLive.value = style
        notifyDataSetChanged()
    }

    inner class Holder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            val style = data[position]
            val iconView = view.mImageView
            // The foreground and background use the same selected flag, so both layers are sized
            // alike.
            loadBackground(style.fgFile, iconView, style.fgFile == selectedFile)

            val bgIcon = view.bgView
            loadBackground(bgFile, bgIcon, style.fgFile == selectedFile)

            view.tag = style
        }

    }
}

// The views of face_layout_style, looked up in the item view.
private val View.bgView: FaceIcon get() = requireViewById(R.id.bgView)
private val View.mImageView: FaceIcon get() = requireViewById(R.id.mImageView)
