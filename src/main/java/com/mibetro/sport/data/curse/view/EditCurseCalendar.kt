/*
 * Draws an editable month, rings the selected day and reports taps. Nothing is drawn and no tap
 * lands until setDateAndRecords fills days, sets the row count and resizes the view. After that,
 * onDraw builds one rect per cell in row-major order, and the tap detector uses the index of the
 * hit rect to find the date in days. As in the read-only grid, the paint getters recolour one
 * shared textPaint.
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
import com.mibetro.sport.data.curse.data.CurseCalendarManager
import com.mibetro.sport.data.curse.data.startOfDay
import com.mibetro.sport.data.curse.data.CurseRecord
import com.xiaomi.common.util.DensityUtil
import com.xiaomi.common.util.DateUtil as TimeDateUtil
import org.joda.time.LocalDate
/**
 * Editable month grid. Tapping a day up to today draws a ring around it and reports it to the
 * listener; future days and the blank cells of the months before and after are ignored.
 */
class EditCurseCalendar @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(ctx, attrs, defStyle) {
    private var curMonth = 0
    private var selectedDate: LocalDate? = null
    /**
     * Start of the chosen day in seconds, written by setDateAndRecords and turned back into a date
     * to build days.
     */
    private var curDate: Long = 0

    /**
     * Empty until setDateAndRecords, so weekRows starts at 0 and onDraw draws no cells.
     */
    private var days: List<LocalDate> = mutableListOf()
    private var weekRows: Int
    /**
     * Fixed when the view is built, so the cut-off for future days does not move past midnight
     * while the view lives.
     */
    private val today = LocalDate.now()
    private val cellRects = mutableListOf<Rect>()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused by onDraw for the inset drawable of the selected day, so no Rect is allocated for it
     * on each frame.
     */
    private val tmpRect = Rect()
    private val gestureDetector: GestureDetectorCompat
    private var dayClickListener: ((date: LocalDate) -> Unit)? = null
    private var dataRecords: Map<Long, CurseRecord>? = null

    /**
     * Each getter sets the shared textPaint's colour and returns that same object.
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

    init {
        weekRows = days.size / 7

        textPaint.color = Color.BLACK
        textPaint.textSize = DensityUtil.dp2px(14f).toFloat()
        textPaint.textAlign = Paint.Align.CENTER

        circlePaint.color = Color.BLACK
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = DensityUtil.dp2px(1f).toFloat()

        gestureDetector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    for (i in cellRects.indices) {
                        val rect = cellRects[i]
                        if (rect.contains(e.x.toInt(), e.y.toInt())) {
                            val day = days[i]
                            selectDay(day)
                            return true
                        }
                    }
                    return super.onSingleTapUp(e)
                }

                // Returning true claims the gesture at the down event; without it the detector
                // would never see the tap's up event.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            })
    }

    private var cellWidth: Int = 0

    /**
     * Same column layout as the read-only grid, but with no top offset, so row 0 starts at y 0.
     * With daySize 100 and spacing 20, row 2 spans 240 to 340.
     */
    private fun getCellRect(row: Int, col: Int): Rect {
        val left = col * (CurseCalendarDimens.getDaySize() + cellWidth) + CurseCalendarDimens.getRowHeight()
        val right = left + CurseCalendarDimens.getDaySize()
        val top = row * (CurseCalendarDimens.getDaySize() + CurseCalendarDimens.getDaySpacing())
        val bottom = top + CurseCalendarDimens.getDaySize()
        return Rect(left, top, right, bottom)
    }

    /**
     * Row pitch times rows; 6 rows of 100 plus 20 give 720.
     */
    private val viewHeight: Int
        get() = (CurseCalendarDimens.getDaySize() + CurseCalendarDimens.getDaySpacing()) * weekRows

    private fun selectDay(date: LocalDate) {
        Logger.log("EditCurseCalendar", "onDayClick: $date")
        // Dates after today and those of other months (blank cells) are dropped before the
        // listener runs. The listener sees the date before selectedDate is updated.
        if (date.isAfter(today) || date.monthOfYear != curMonth) {
            return
        }
        dayClickListener?.invoke(date)

        selectedDate = date
        invalidate()
    }

    fun setDateAndRecords(date: LocalDate, dataRecords: HashMap<Long, CurseRecord>) {
        curDate = TimeDateUtil.startOfDaySeconds(date)
        curMonth = date.monthOfYear
        days = TimeDateUtil.getMonthLocalDates(TimeDateUtil.timestampToLocalDate(curDate))
        weekRows = days.size / 7
        Logger.log("EditCurseCalendar", "initDate: data = $date; cur =$curDate; viewHeight = $viewHeight")
        this.dataRecords = dataRecords
        // layoutParams must already exist, meaning the view has a parent, because its height is
        // written here. A view already laid out takes the new height only on a new layout pass.
        layoutParams.height = viewHeight
        requestLayout()
        invalidate()
    }

    /**
     * Does not invalidate, so the ring stays on screen until something else triggers a redraw.
     */
    fun clearSelection() {
        selectedDate = null
    }

    override fun onDraw(canvas: Canvas) {
        cellRects.clear()
        for (row in 0 until weekRows) {
            for (col in 0..6) {
                val r = getCellRect(row, col)
                // Added before the month check below so rect indices stay aligned with days for
                // the tap lookup.
                cellRects.add(r)

                val date = days[row * 7 + col]
                if (date.monthOfYear != curMonth) continue

                // day label
                val x = r.centerX().toFloat()

                val y = r.centerY().toFloat()

                // selected indicator
                val cornerRadius = r.width() / 2f
                textPaint.textSize = DensityUtil.dp2px(14f).toFloat()

                val numberY = (r.centerY() + CurseCalendarDimens.getMarginSmall()).toFloat()

                // records are keyed by the start of the day in seconds
                val dayEpochMilliseconds = startOfDay(date.toEpochMillis())
                // A missing record gives status 0; a null drawable from getDayDrawable leaves the
                // cell bare and the number dark.
                val dayRes = dataRecords?.get(dayEpochMilliseconds / 1000)?.dayStatus ?: 0
                val drawable = CurseCalendarManager.getDayDrawable(dayRes)
                // The selected day gets a ring of half the cell width around its centre. Its
                // drawable is shrunk by getLineHeight() on every side so it sits inside the ring:
                // a 100px cell with a line height of 4 becomes 92px.
                if (TimeDateUtil.isSameDate(date, selectedDate)) {
                    canvas.drawCircle(x, y, cornerRadius, circlePaint)
                    drawable?.let {
                        tmpRect.set(r)
                        tmpRect.inset(CurseCalendarDimens.getLineHeight(), CurseCalendarDimens.getLineHeight())
                        it.bounds = tmpRect
                        it.draw(canvas)
                    }
                } else {
                    drawable?.bounds = r
                    drawable?.draw(canvas)
                }

                // day number
                val num = date.dayOfMonth.toString()
                // White on a drawable, faint for days after today, black otherwise; a future day
                // with a record still shows white.
                canvas.drawText(num, x, numberY, when {
                    drawable != null -> {
                        whitePaint
                    }
                    date.isAfter(today) -> {
                        translucentPaint
                    }
                    else -> {
                        blackPaint
                    }
                })
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val divWidth =
            (w - CurseCalendarDimens.getDaySize() * 7 - CurseCalendarDimens.getRowHeight() * 2) / (7 - 1f)
        // Gap between columns is (w - 7 * daySize - 2 * rowHeight) / 6, truncated; w 1080, daySize
        // 100 and rowHeight 40 give 50.
        cellWidth = divWidth.toInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    fun setOnDayClicked(onDayClicked: ((date: LocalDate) -> Unit)) {
        this.dayClickListener = onDayClicked
    }
}
