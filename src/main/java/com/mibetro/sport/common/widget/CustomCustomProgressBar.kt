/*
 * Draws a horizontal pill-shaped progress bar: a rounded track in normalColor, then the same shape
 * again in reachColor, clipped to the reached width. Max, progress and both colours come from XML
 * attributes at construction. onSizeChanged derives the geometry that onDraw relies on, and each
 * setter triggers a redraw.
 */
package com.mibetro.sport.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.resource.ids.ResourceIds
import com.mibetro.sport.R

class CustomCustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Read only at construction; onSizeChanged divides the width by it to get unitWidth.
     */
    private var maxProgress = 100

    private var normalColor: Int = 0
    private var reachColor: Int = 0

    private var width = 0f
    private var height = 0f
    private var radius = 0f
    private var progress = 50
    private var unitWidth = 1f
    private val rectF = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        val arr = context.obtainStyledAttributes(attrs, ResourceIds.CustomProgressBar)
        maxProgress = arr.getInt(ResourceIds.CustomProgressBar_maxProgress, 100)
        progress = arr.getInt(ResourceIds.CustomProgressBar_progress, 50)
        // If an attribute is absent, both colours fall back to the same resource colour.
        val defColor = ContextCompat.getColor(context, R.color.progress_normal_bg_color)
        normalColor = arr.getColor(ResourceIds.CustomProgressBar_normalColor, defColor)
        reachColor = arr.getColor(ResourceIds.CustomProgressBar_reachColor, defColor)
    }

    private fun drawProgress(canvas: Canvas) {
        // Indexed assignment calls RectF.set(left, top, right, bottom). This makes a
        // height-by-height square at the left edge, and the 180° arc from 90° fills its left
        // half-circle.
        rectF[0f, 0f, height] = height
        canvas.drawArc(rectF, 90f, 180f, false, paint)
        // The middle rectangle runs between the centres of the two end caps.
        rectF[radius, 0f, width - radius] = height
        canvas.drawRect(rectF, paint)
        // Square at the right edge; the arc starting at -90° fills its right half-circle.
        rectF[width - height, 0f, width] = height
        canvas.drawArc(rectF, -90f, 180f, false, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: width 300 and maxProgress 100 give unitWidth 3, so progress 50 yields
        // reachWidth 150.
        val reachWidth = unitWidth * progress
        paint.color = normalColor
        drawProgress(canvas)
        paint.color = reachColor
        // Save and restore keep the clip from affecting later drawing on this canvas.
        canvas.save()
        // The clipped second pass has a rounded left end and a straight right edge at reachWidth.
        canvas.clipRect(0f, 0f, reachWidth, height)
        drawProgress(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
        radius = height / 2
        unitWidth = width / maxProgress
    }

    /**
     * The value is not clamped: above maxProgress the whole bar shows reachColor, and below zero
     * none of it does.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Takes a colour resource id, not a colour value; setReachColor does the same.
     */
    fun setNormalColor(@ColorRes normalColor: Int) {
        this.normalColor = ContextCompat.getColor(context, normalColor)
        invalidate()
    }

    fun setReachColor(@ColorRes reachColor: Int) {
        this.reachColor = ContextCompat.getColor(context, reachColor)
        invalidate()
    }
}
