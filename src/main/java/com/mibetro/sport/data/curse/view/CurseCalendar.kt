/*
 * Draws a read-only month of records and turns taps into dates. setDateAndRecords rebuilds the
 * date list and row count, and onDraw builds one rect per cell in row-major order. The gesture
 * detector maps a tap back to the same index in days, so the rect list and the date list must stay
 * in step. The paint getters all recolour one shared textPaint, so each call has to come just
 * before the draw that uses it.
 */
package com.mibetro.sport.data.curse.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import app.util.toEpochMillis
import log.Logger
import com.mibetro.sport.R
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.curse.data.startOfDay
import com.mibetro.sport.data.curse.data.CurseRecord
import com.xiaomi.common.util.DensityUtil
import com.xiaomi.common.util.DateUtil as TimeDateUtil
import org.joda.time.LocalDate
/**
 * Month grid of seven columns. Each in-month day draws its record drawable, its day number and its
 * column's week label, and a tap on an in-month day reports it (the blank cells of the months
 * before and after report nothing).
 */
class CurseCalendar @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(ctx, attrs, defStyle) {
    private val weekLabels: Array<String> =
        context.resources.getStringArray(R.array.date_week_simple1)

    /**
     * Starts at today. setDate and setDayOfMonth move it without rebuilding days, so only
     * setDateAndRecords changes the month that is drawn.
     */
    private var curDate: LocalDate
    private var curMonth: Int
    private var days: List<LocalDate>
    /**
     * Number of grid rows, days.size / 7; a list of 35 dates gives 5 rows.
     */
    private var weekRows: Int

    /**
     * Filled by onDraw with one rect per cell, including the blank cells, so index i matches
     * days[i] when a tap is resolved. It is empty before the first draw, so earlier taps hit
     * nothing.
     */
    private val cellRects = mutableListOf<Rect>()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gestureDetector: GestureDetectorCompat
    private var dayClickListener: ((date: LocalDate) -> Unit)? = null
    private var dataRecords: Map<Long, CurseRecord>? = null

    /**
     * Each of these getters writes the colour of the shared textPaint and returns that same
     * object, not a new paint.
     */
    private val blackPaint: Paint
        get() {
            textPaint.color = Color.BLACK
            return textPaint
        }
    private val whitePaint: Paint
        get() {
            textPaint.color = Color.WHITE
            return textPaint
        }

    private val translucentPaint: Paint
        get() {
            textPaint.color = 0x4C000000
            return textPaint
        }

    /**
     * Also shrinks the shared paint to 12dp, which is why onDraw sets 14dp again before drawing
     * the day number.
     */
    private val weekLabelPaint: Paint
        get() {
            textPaint.color = Color.BLACK
            textPaint.textSize = DensityUtil.dp2px(12f).toFloat()
            return textPaint
        }

    init {
        curDate = LocalDate.now()
        curMonth = curDate.monthOfYear
        days = TimeDateUtil.getMonthLocalDates(curDate)
        weekRows = days.size / 7

        textPaint.color = Color.BLACK
        textPaint.textSize = DensityUtil.dp2px(14f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER

        strokePaint.color = Color.BLACK
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = DensityUtil.dp2px(1f).toFloat()

        gestureDetector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    for (i in cellRects.indices) {
                        val rect = cellRects[i]
                        if (rect.contains(e.x.toInt(), e.y.toInt())) {
                            val day = days[i]
                            notifyDayClicked(day)
                            return true
                        }
                    }
                    return super.onSingleTapUp(e)
                }

                // Returning true claims the gesture at its down event; otherwise onTouchEvent
                // would return false and the view would not receive the rest of the tap.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })
    }

    private var cellWidth: Int = 0

    /**
     * With daySize 100, cellWidth 50 and rowHeight 40, column 2 has left 2 * 150 + 40 = 340 and
     * right 440. Rows start getWidth() down, below the week labels drawn at baseline
     * getTextSize().
     */
    private fun getCellRect(row: Int, col: Int): Rect {
        val left = col * (CurseRecordDimens.getDaySize() + cellWidth) + CurseRecordDimens.getRowHeight()
        val right = left + CurseRecordDimens.getDaySize()
        val top = row * (CurseRecordDimens.getDaySize() + CurseRecordDimens.getDaySpacing()) + CurseRecordDimens.getWidth()
        val bottom = top + CurseRecordDimens.getDaySize()
        return Rect(left, top, right, bottom)
    }

    /**
     * Rows times row pitch plus the same top offset as getCellRect; 5 rows with daySize 100 and
     * spacing 20 give 600 plus getWidth().
     */
    val viewHeight: Int
        get() = (CurseRecordDimens.getDaySize() + CurseRecordDimens.getDaySpacing()) * weekRows + CurseRecordDimens.getWidth()

    fun setDateAndRecords(date: LocalDate, dataRecords: HashMap<Long, CurseRecord>) {
        curDate = date
        curMonth = date.monthOfYear
        days = TimeDateUtil.getMonthLocalDates(curDate)
        weekRows = days.size / 7
        Logger.log("CurseCalendarView", "initDate: data = $date; cur =$curDate; viewHeight = $viewHeight")
        this.dataRecords = dataRecords
        // Clearing the rects stops a tap made before the next draw from being matched against the
        // new date list.
        cellRects.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        cellRects.clear()
        for (row in 0 until weekRows) {
            for (col in 0..6) {
                val r = getCellRect(row, col)
                cellRects.add(r)

                val date = days[row * 7 + col]
                // Blank cells of the neighbouring months keep the rect added above, so indices
                // stay aligned with days, but nothing is drawn in them.
                if (date.monthOfYear != curMonth) continue

                // day label
                val x = r.centerX().toFloat()

                val y = r.centerY().toFloat()

                // week label
                canvas.drawText(weekLabels[col], x, CurseRecordDimens.getTextSize(), weekLabelPaint)

                // day number
                textPaint.textSize = DensityUtil.dp2px(14f).toFloat()
                val num = date.dayOfMonth.toString()
                val numberY = (r.centerY() + CurseRecordDimens.getMarginSmall()).toFloat()
                // records are keyed by the start of the day in seconds
                val dayEpochMilliseconds = startOfDay(date.toEpochMillis())
                // A day with no record falls back to status 0. Whatever getDayDrawable returns
                // decides both whether a drawable is painted and whether the number is white or
                // black.
                val dayRes = dataRecords?.get(dayEpochMilliseconds / 1000)?.dayStatus?:0
                val drawable = CurseCalendarManager.getDayDrawable(dayRes)
                drawable?.let {
                    it.bounds = r
                    it.draw(canvas)
                }
                canvas.drawText(
                    num, x, numberY, if (drawable != null) {
                        whitePaint
                    } else if (curMonth != date.monthOfYear) {
                        translucentPaint
                    } else blackPaint
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Spreads the leftover width over the six gaps between seven cells, with rowHeight as the
        // margin on each side: w 1080, daySize 100 and rowHeight 40 give (1080 - 700 - 80) / 6 =
        // 50.
        val divWidth =
            (w - CurseRecordDimens.getDaySize() * 7 - CurseRecordDimens.getRowHeight() * 2) / (7 - 1f)
        cellWidth = divWidth.toInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    fun setDate(date: LocalDate) {
        if (date.isEqual(curDate)) {
            return
        }
        curDate = date
        invalidate()
    }

    fun setDayOfMonth(dayOfMonth: Int) {
        // Clamps to the month's length, so 31 in a 30-day month becomes 30.
        val maxDayOfMonth = TimeDateUtil.getMaxDayOfMonth(curDate.toEpochMillis())
        curDate = curDate.withDayOfMonth(minOf(maxDayOfMonth, dayOfMonth))
        invalidate()
    }

    private fun notifyDayClicked(date: LocalDate) {
        // Drops dates outside the shown month; this is how taps on blank cells are ignored.
        if (date.monthOfYear != curMonth) return
        dayClickListener?.invoke(date)
    }
    fun setOnDayClicked(onDayClicked: ((date: LocalDate) -> Unit)) {
        this.dayClickListener = onDayClicked
    }
}
