/*
 * Shows a list of colour swatches from data, each 50dp square. Binding draws the validated colour,
 * stores the raw string in the view tag and marks the swatch selected when it equals
 * selectedColor. A tap reads the tag back, makes it the selection, rebinds all rows so the
 * highlight moves, and posts the constrained colour to colorLiveData.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil
import com.mibetro.sport.home.devices.common.watchface.widget.ColorView
import com.xiaomi.common.util.DensityUtil

class FaceColorAdapter(private val context: Context) : RecyclerView.Adapter<FaceColorAdapter.ColorHolder>() {

    /**
     * The colours offered; none until a caller assigns them.
     */
    var data: Array<String> = emptyArray()

    /**
     * Setting this from outside moves the highlight but posts nothing to colorLiveData, which only
     * taps do.
     */
    var selectedColor: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val colorLiveData by lazy { MutableLiveData<String>() }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val colorView = ColorView(context)
        colorView.layoutParams = RecyclerView.LayoutParams(DensityUtil.dp2px(50f), DensityUtil.dp2px(50f))
        colorView.setOnClickListener {
            // The listener is made once per view, so it reads the string bound last from the tag
            // rather than a captured value.
            selectedColor = colorView.tag as String
            notifyDataSetChanged()

            colorLiveData.value = FaceUtil.constrainColor(selectedColor)
        }
        return ColorHolder(colorView)
    }

    inner class ColorHolder(private val colorView: View) : RecyclerView.ViewHolder(colorView) {

        fun bind(colorStr: String) {
            // The validated colour is only used for drawing, while selection compares the raw
            // string, so two spellings of one colour do not match.
            val color = FaceUtil.getValidColor(colorStr)
            colorView.tag = colorStr
            (colorView as ColorView).setColor(color)
            colorView.isSelected = colorStr == selectedColor
        }

    }
}
