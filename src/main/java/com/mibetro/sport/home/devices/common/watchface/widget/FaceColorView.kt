/*
 * A vertical layout with a label, a horizontal color list and a divider, built when inflation
 * finishes. The selected color is pushed in through setCurColor and read back through the
 * adapter's colorLiveData.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibetro.sport.R
import com.mibetro.sport.common.widget.RecyclerDecor
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceColorAdapter
import com.xiaomi.common.util.DensityUtil

class FaceColorView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val recyclerView by lazy { RecyclerView(context) }
    private val dividerView by lazy { createDivider(context) }
    private val colorAdapter by lazy { FaceColorAdapter(context) }

    /**
     * This works only after onFinishInflate has attached the adapter; before that the adapter is
     * null and the cast throws.
     */
    fun getColor() = (recyclerView.adapter as FaceColorAdapter).colorLiveData

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children are added only here, so a view built in code without inflation stays empty. The
        // order of addView calls (label, list, divider) is the order on screen.
        addView(createLabel(context, R.string.face_bg_color))
        recyclerView.addItemDecoration(RecyclerDecor(DensityUtil.dp2px(3f)))
        recyclerView.layoutManager =
            LinearLayoutManager(
                this.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerView.adapter = colorAdapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50f)).apply {
            topMargin = DensityUtil.dp2px(8f)
            // The bottom margin copies the top one, giving the 50dp row 8dp of space above and
            // below.
            bottomMargin = topMargin
            leftMargin = buttonMargin
        })
        addView(dividerView)
    }

    fun setCurColor(color: String) {
        colorAdapter.selectedColor = color
    }

}
