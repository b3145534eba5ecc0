/*
 * Draws one month as a seven-column, six-row grid of day numbers with Monday first, and turns taps
 * into calls on the subclass through isHighlighted and onDateClick. cells() lays the month out as
 * leading nulls followed by each day. onDraw and onTouchEvent both map a list index to its
 * rectangle through cellRect, so drawing and hit-testing agree. Marked days are held as NDate
 * values so set lookup compares by date.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.chart.style.ChartStyle;
import app.chart.style.StyleReader;

import com.xiaomi.viewlib.calendar.entity.NDate;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One month as a grid of days, weeks in rows from Monday. A subclass says which days are
 * highlighted and what a tap on a day does; marked days get a dot under their number. Days
 * after today are greyed out and cannot be tapped.
 */
public abstract class BaseCalendarView extends View {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    protected ChartStyle style;
    protected LocalDate month;
    protected final Set<NDate> markedDates = new HashSet<>();
    /**
     * Alpha of the highlight fill only, 0 to 255; the mark dot is drawn opaque.
     */
    protected int alpha;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseCalendarView(Context context, LocalDate from, ChartStyle style, int initAlpha) {
        super(context);
        init(from, style, initAlpha);
    }

    public BaseCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(LocalDate.now(), StyleReader.parseStyle(context, attrs), 255);
    }

    private void init(LocalDate from, ChartStyle style, int initAlpha) {
        this.style = style;
        this.month = from.withDayOfMonth(1);
        this.alpha = initAlpha;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // A zero or negative labelSize falls back to 14 dp scaled by screen density.
        textPaint.setTextSize(style.labelSize > 0 ? style.labelSize : 14 * getResources().getDisplayMetrics().density);
    }

    /** Whether the day from start (inclusive) to end (exclusive) is drawn highlighted. */
    public abstract boolean isHighlighted(LocalDate start, LocalDate end);

    /** A tap on the day from start (inclusive) to end (exclusive). */
    protected abstract void onDateClick(LocalDate start, LocalDate end);

    public void setMonth(LocalDate date) {
        month = date.withDayOfMonth(1);
        invalidate();
    }

    /**
     * A null list just clears all marks.
     */
    public void setMarkDates(List<LocalDate> dates) {
        markedDates.clear();
        if (dates != null) {
            for (LocalDate date : dates) {
                markedDates.add(new NDate(date));
            }
        }
        invalidate();
    }

    /** The days of the grid in order, null for the cells before the first and after the last. */
    protected List<LocalDate> cells() {
        List<LocalDate> cells = new ArrayList<>();
        // Joda numbers Monday 1 to Sunday 7, so a month starting on a Wednesday gets two empty
        // cells. Nothing is appended after the last day, so the list holds lead plus the month's
        // days: at most 6 + 31 = 37, within the 42 cells.
        int lead = month.getDayOfWeek() - DateTimeConstants.MONDAY;
        for (int i = 0; i < lead; i++) {
            cells.add(null);
        }
        for (LocalDate d = month; d.getMonthOfYear() == month.getMonthOfYear(); d = d.plusDays(1)) {
            cells.add(d);
        }
        return cells;
    }

    private RectF cellRect(int index) {
        float w = getWidth() / (float) COLUMNS;
        float h = getHeight() / (float) ROWS;
        // Index 9 lands in row 1, column 2, the third cell of the second week.
        int row = index / COLUMNS;
        int col = index % COLUMNS;
        return new RectF(col * w, row * h, (col + 1) * w, (row + 1) * h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is 0.8 of a column width. A width of 700 gives 100 per column and a height of 6
        // × 100 × 0.8 = 480, which an exact height spec overrides through resolveSize.
        int height = (int) (width / (float) COLUMNS * ROWS * 0.8f);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LocalDate> cells = cells();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < cells.size(); i++) {
            LocalDate day = cells.get(i);
            if (day == null) {
                continue;
            }
            RectF rect = cellRect(i);
            boolean highlighted = isHighlighted(day, day.plusDays(1));
            if (highlighted) {
                fillPaint.setColor(style.barColor != 0 ? style.barColor : 0xFF2F80ED);
                // Must come after setColor, which also replaces the alpha with the colour's own.
                fillPaint.setAlpha(alpha);
                float radius = Math.min(rect.width(), rect.height()) * 0.4f;
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, fillPaint);
            }
            // White on a highlight wins, then light grey for days after today, then the style's
            // text colour, or black when that is 0.
            textPaint.setColor(highlighted ? Color.WHITE : day.isAfter(today) ? Color.LTGRAY
                    : style.textColor != 0 ? style.textColor : Color.BLACK);
            // Ascent is negative, so this moves the baseline to centre the glyphs vertically in
            // the cell.
            float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(day.getDayOfMonth()), rect.centerX(), baseline, textPaint);
            if (markedDates.contains(new NDate(day))) {
                fillPaint.setColor(style.highlightColor != 0 ? style.highlightColor : 0xFFFF5A5F);
                // fillPaint is shared with the highlight circle, so its alpha is reset here.
                fillPaint.setAlpha(255);
                // The dot's radius is 8 % of the cell height and its centre sits that far above
                // the bottom edge, so it touches the cell's bottom.
                canvas.drawCircle(rect.centerX(), rect.bottom - rect.height() * 0.08f, rect.height() * 0.08f, fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming the down event is what lets the view receive the later ACTION_UP.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        List<LocalDate> cells = cells();
        for (int i = 0; i < cells.size(); i++) {
            LocalDate day = cells.get(i);
            // Days after today are skipped. The subclass callback runs before invalidate so the
            // redraw shows its new selection.
            if (day != null && cellRect(i).contains(event.getX(), event.getY()) && !day.isAfter(LocalDate.now())) {
                onDateClick(day, day.plusDays(1));
                invalidate();
                performClick();
                return true;
            }
        }
        // An up outside any selectable day is still consumed.
        return true;
    }
}
