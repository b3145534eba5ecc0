/*
 * Fills a fixed getW by getH area inherited from FaceInfoView and draws nothing beyond what the
 * superclass draws.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * 功能View
 */
class FaceLayerFunView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FaceInfoView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored.
        setMeasuredDimension(getW(), getH())
    }
}
