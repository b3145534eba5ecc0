/*
 * Draws a rounded swatch filled with the color given to setColor and, while the view is selected,
 * a rounded outline around it. Both rectangles are set in onSizeChanged, so nothing visible is
 * drawn before the first layout.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.xiaomi.common.util.DensityUtil

class ColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val cornerRadius = DensityUtil.dp2px(10f).toFloat()
    private val selectedRadius = DensityUtil.dp2px(14.67f).toFloat()
    private val fillPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val strokePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val strokeWidth = DensityUtil.dp2px(2f)
    private val inset = DensityUtil.dp2px(5f)
    private val fillRect = RectF()
    private val strokeRect = RectF()

    init {
        // The outline paint is set up once. The fill paint keeps its default style and gets only
        // its color, from setColor.
        strokePaint.color = 0xFF1E1E1E.toInt()
        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(fillRect, cornerRadius, cornerRadius, fillPaint)
        val message = "onDraw: ${this.isSelected}"
        if (this.isSelected) {
            canvas.drawRoundRect(strokeRect, selectedRadius, selectedRadius, strokePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val width = w.toFloat()
        val height = h.toFloat()
        // Insetting by half the stroke width keeps the line inside the view: a 4 px stroke on a
        // 100 px wide view gives a rect from 2 to 98, so the line covers 0 to 100.
        strokeRect.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            width - strokeWidth / 2f,
            height - strokeWidth / 2f
        )
        // The fill is inset further than the outline, which leaves a gap between swatch and ring.
        fillRect.set(inset.toFloat(), inset.toFloat(), width - inset, height - inset)
    }

    fun setColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

}
