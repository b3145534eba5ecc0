/*
 * Draws one filled color swatch sized by the inherited getW and getH. It is a circle when
 * FaceIcon.isFullWidth() is true, and otherwise a rounded rectangle with FaceIcon.faceRadius
 * corners.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil

/**
 * 色板View
 */
class FaceLayerColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FaceInfoView(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect: RectF = RectF()

    init {
        // The paint stays transparent until setColor runs, so the swatch is invisible at first.
        paint.color = Color.TRANSPARENT
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (FaceIcon.isFullWidth()) {
            // The width gives both center coordinates and the radius, so the circle fills a square
            // of side getW().
            canvas.drawCircle(getW() / 2f, getW() / 2f, getW() / 2f, paint)
        } else {
            rect.set(0f, 0f, getW().toFloat(), getH().toFloat())
            canvas.drawRoundRect(rect, FaceIcon.faceRadius, FaceIcon.faceRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored, and the size comes only from getW and getH.
        setMeasuredDimension(getW(), getH())
    }

    fun setColor(colorStr: String) {
        // The string goes through FaceUtil.getValidColor before it reaches the paint.
        paint.color = FaceUtil.getValidColor(colorStr)
        visibility = View.VISIBLE
        invalidate()
    }
}
