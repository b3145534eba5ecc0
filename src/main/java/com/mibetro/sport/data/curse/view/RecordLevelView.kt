/*
 * Draws a row of rounded bars, one per day from a start day up to today, each coloured from the
 * level coded in that day's symptom value for the selected factor. applyFactor picks the factor
 * and one of two geometries and sets renderHeight. setData then uses renderHeight to centre the
 * bars vertically, so applyFactor should run before setData. setData rebuilds the item list and
 * width and asks for layout and redraw. onMeasure reports that computed size, and onDraw paints
 * the optional background, the bars and, in mode 1, a date under each bar.
 */
package com.mibetro.sport.data.curse.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

import com.mibetro.sport.core.api.model.CurseSymptomRes
import com.mibetro.sport.data.curse.data.startOfDay
import com.mibetro.sport.data.curse.data.CurseDayType
import com.mibetro.sport.data.curse.data.CurseFactor
import com.mibetro.sport.data.curse.data.*
import com.xiaomi.common.util.DateUtil
import com.xiaomi.common.util.DensityUtil

import log.Logger

class RecordLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    View(context, attrs, defStyle) {

    /**
     * Reused for the background and every bar, so onDraw resets its style and colour before each
     * shape.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * barTop and barBottom are the vertical bounds shared by all bars; setData recomputes them
     * from the current renderHeight and barHeight.
     */
    private var barTop = 0f
    /**
     * Stays 0 until applyFactor sets it, so the view measures zero height before that call.
     */
    private var renderHeight = 0
    private var barBottom: Float
    private var barHeight: Int = DensityUtil.dp2px(13f).toInt()
    private var barWidth: Int = DensityUtil.dp2px(11f).toInt()
    private var itemSpacing: Int
    private val bgRadius: Float = DensityUtil.dp2px(12f).toFloat()
    private var mRadius: Float = DensityUtil.dp2px(5.5f).toFloat()
    private val mRect = RectF()
    private val valuePairs = ArrayList<Item>()
    private var mode: CurseFactor = CurseFactor.CurseFactorHurt
    private var startX: Float = DensityUtil.dp2px(13.3f).toFloat()
    private var strokeWidth: Float
    private var halfStroke: Float
    /**
     * Starts at chartWidth and is widened by setData when the bars need more room.
     */
    private var renderWidth: Int

    // 1: mini chart with dates, 2: large chart with background
    private var displayMode = 2
    /**
     * Horizontal distance from one bar's left edge to the next; applyFactor recomputes it whenever
     * barWidth or itemSpacing change.
     */
    private var itemStep: Int
    private val textPadding: Int


    init {
        this.itemSpacing = DensityUtil.dp2px(10f).toInt()
        itemStep = barWidth + itemSpacing
        barBottom = barHeight.toFloat()

        strokeWidth = DensityUtil.dp2px(2f).toFloat()
        halfStroke = strokeWidth / 2
        textPadding = DensityUtil.dp2px(15f).toInt()
        renderWidth = chartWidth
        fillPaint.style = Paint.Style.FILL
        textPaint.color = 0xFF7F7F7F.toInt()
        textPaint.textSize = DensityUtil.dp2px(8f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    /**
     * Picks the symptom field that matches the current factor: pain, hp or mood.
     */
    fun selectValue(symptom: CurseSymptomRes.ResultBean.Symptom): Int {
        return when (mode) {
            is CurseFactor.CurseFactorHurt -> symptom.pain
            CurseFactor.CurseFactorBlood -> symptom.hp
            CurseFactor.CurseFactorMotion -> symptom.mood
        }
    }

    fun setData(
        startTime: Long,
        inDays: Int,
        data: List<CurseSymptomRes.ResultBean.Symptom>,
        managementId: String?
    ) {
        Logger.debug("RecordLevelView", "setData: inDays = $inDays")
        // Mode 2 centres the bars inside renderHeight, e.g. renderHeight 35 px and barHeight 13 px
        // give barTop 11 and barBottom 24; mode 1 puts them at the top so the date text fits
        // below.
        barTop = if (displayMode == 2)
            ((renderHeight - barHeight) / 2f) else 0f
        barBottom = barTop + barHeight
        valuePairs.clear()
        val startDayMills = startOfDay(startTime)
        val nowDayMills = startOfDay(System.currentTimeMillis())
        // Day i starts i whole days after the start day; with a start three days before today and
        // inDays 7, only days 0 to 3 are added, today included.
        for (i in 0 until inDays) {
            val l = startDayMills + i * DateUtils.DAY_IN_MILLIS
            // days after today are not shown
            if (l > nowDayMills) {
                break
            }
            // The first symptom whose day start and management id both match supplies the value,
            // so later records for the same day are ignored.
            val finds =
                data.find { startOfDay(it.menstruationTime) == l && it.menstruationManagementId == managementId }
            Logger.debug("RecordLevelView", "setData: i = $i; l = $l; find = $finds")
            // 255 when there is no matching record for this day
            val findValue =
                if (finds != null && finds.menstruationManagementId == managementId) selectValue(finds) else 255
            valuePairs.add(Item(l, findValue))
        }
        // Width fits every bar: startX plus one step per item, never less than chartWidth; e.g.
        // startX 13, step 21 and 30 items give 643 px.
        renderWidth = Math.max(
            chartWidth, (startX + (barWidth + itemSpacing) * valuePairs.size).toInt()
        )
        // Both calls are needed: the new items change the drawing, and the new renderWidth changes
        // the measured size.
        invalidate()
        requestLayout()
    }

    /**
     * Mode 1 gives larger bars with no left offset and a 60 dp height that leaves room for date
     * labels; any other value uses the compact layout. The stroke width reaches fillPaint only
     * here, so the outline for menstruation days depends on this call.
     */
    fun applyFactor(factor: CurseFactor, mode: Int) {
        this.mode = factor
        displayMode = mode
        if (mode == 1) {
            startX = 0f
            barWidth = DensityUtil.dp2px(23.3f).toInt()
            barHeight = DensityUtil.dp2px(30f).toInt()
            mRadius = DensityUtil.dp2px(11.67f).toFloat()
            itemSpacing = DensityUtil.dp2px(13.3f).toInt()
            strokeWidth = DensityUtil.dp2px(3.3f).toFloat()
            renderHeight = DensityUtil.dp2px(60f).toInt()
        } else {
            startX = DensityUtil.dp2px(13.3f).toFloat()
            barWidth = DensityUtil.dp2px(11f).toInt()
            barHeight = DensityUtil.dp2px(13f).toInt()
            mRadius = DensityUtil.dp2px(5.5f).toFloat()
            itemSpacing = DensityUtil.dp2px(10f).toInt()
            strokeWidth = DensityUtil.dp2px(2f).toFloat()
            renderHeight = DensityUtil.dp2px(35f).toInt()
        }
        fillPaint.strokeWidth = strokeWidth
        halfStroke = strokeWidth / 2f
        itemStep = barWidth + itemSpacing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = factorColor(mode)
        // The background spans the whole measured size and is painted only in mode 2.
        mRect.set(0f, 0f, renderWidth.toFloat(), renderHeight.toFloat())
        if (displayMode == 2) {
            canvas.drawRoundRect(mRect, bgRadius, bgRadius, fillPaint)
        }

        for (i in 0 until valuePairs.size) {
            val pair = valuePairs[i]
            // The stored value, 255 for days without a record, goes through levelFromCode, and the
            // result drives both the colour and the stroke choice.
            val level = levelFromCode(pair.value)
            Logger.debug("RecordLevelView", "onDraw: id = $i; level = $level")
            @ColorInt val itemColor = getColor(level, mode)
            fillPaint.color = itemColor
            val startLeft = startX + itemStep * i
            mRect.set(startLeft, barTop, startLeft + barWidth, barBottom)
            val isMenses = level == CurseDayType.MenstruationType
            // Menstruation days are drawn as an outline; a stroke is centred on its path, so
            // insetting by half the stroke keeps it inside the bar's box.
            if (isMenses) {
                mRect.inset(halfStroke, halfStroke)
                fillPaint.style = Paint.Style.STROKE
            } else {
                fillPaint.style = Paint.Style.FILL
            }
            canvas.drawRoundRect(mRect, mRadius, mRadius, fillPaint)
            // Undoing the inset restores the full bar, whose bottom positions the date text.
            if (isMenses) {
                mRect.inset(-halfStroke, -halfStroke)
            }
            if (displayMode == 1) {
                textPaint.ascent()
                textPaint.descent()
                // Item times are in milliseconds and the formatter takes seconds, hence the
                // division; the text baseline sits textPadding below the bar.
                canvas.drawText(
                    DateUtil.formatDateFromSeconds(pair.time / DateUtils.SECOND_IN_MILLIS),
                    mRect.centerX(),
                    mRect.bottom + textPadding,
                    textPaint
                )
            }
        }
    }

    /**
     * The parent's constraints are ignored; the size is always renderWidth by renderHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.debug("RecordLevelView", "onMeasure: $renderWidth  $renderHeight")
        setMeasuredDimension(renderWidth, renderHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mRect.set(0f, 0f, w.toFloat(), h.toFloat())
        Logger.debug("RecordLevelView", "onSizeChanged: w = $w; h = $h")
    }

    /**
     * One bar: the day's start time in milliseconds and the raw value code for that day.
     */
    data class Item(val time: Long, val value: Int)

}
