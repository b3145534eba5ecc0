/*
 * Sizes a FaceIcon to RectView's width and height. Both are cut to whole pixels, so a width of
 * 120.7 gives 120.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 圆角表框View
 */
class FaceStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FaceIcon(context, attrs, defStyleAttr) {

    override fun getH(): Int {
        return RectView.height.toInt()
    }

    override fun getW(): Int {
        return RectView.width.toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each new spec takes its size from RectView and its mode from the opposite incoming spec
        // before FaceIcon measures it.
        val widthSpec = MeasureSpec.makeMeasureSpec(getW(), MeasureSpec.getMode(heightMeasureSpec))
        val heightSpec = MeasureSpec.makeMeasureSpec(getH(), MeasureSpec.getMode(widthMeasureSpec))
        super.onMeasure(widthSpec, heightSpec)
    }
}
