/*
 * Draws the twelve months of one year in a three-by-four grid of short names, and lets a tap pick
 * any month up to the current one. year always holds 1 January of the shown year, so
 * year.plusMonths(i) is the first day of month i + 1. Drawing and hit-testing both use cellRect
 * for the same index.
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

import org.joda.time.LocalDate;

import java.text.DateFormatSymbols;

/**
 * The twelve months of a year, three in a row; a tap selects a month up to the current one.
 */
public class MonthCalendarView extends View {

    public interface OnYearCalendarItemClickListener {
        void onYearCalendarItemClick(LocalDate date);
    }

    private static final int COLUMNS = 3;
    private static final int ROWS = 4;

    private LocalDate year = LocalDate.now().withDayOfYear(1);
    private LocalDate selected;
    private OnYearCalendarItemClickListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MonthCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        fillPaint.setColor(0xFF2F80ED);
    }

    /** Shows the year of date, with the month of selected highlighted when it is in that year. */
    public void setData(LocalDate date, LocalDate selected) {
        year = date.withDayOfYear(1);
        this.selected = selected;
        invalidate();
    }

    public void setOnYearCalendarItemClickListener(OnYearCalendarItemClickListener listener) {
        this.listener = listener;
    }

    private RectF cellRect(int index) {
        float w = getWidth() / (float) COLUMNS;
        float h = getHeight() / (float) ROWS;
        // Index 7 gives column 1, row 2: the middle cell of the third row, which holds the eighth
        // month.
        return new RectF(index % COLUMNS * w, index / COLUMNS * h, (index % COLUMNS + 1) * w, (index / COLUMNS + 1) * h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer arithmetic: a width of 900 gives 900 × 4 / 3 / 2 = 600, half the height that
        // square cells would need.
        setMeasuredDimension(width, resolveSize(width * ROWS / COLUMNS / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Short names come from the default locale; only indexes 0 to 11 are read.
        String[] names = new DateFormatSymbols().getShortMonths();
        LocalDate now = LocalDate.now();
        for (int i = 0; i < 12; i++) {
            RectF rect = cellRect(i);
            LocalDate month = year.plusMonths(i);
            // Compared by year and month only, so any day of that month marks it as selected.
            boolean isSelected = selected != null && selected.getYear() == month.getYear()
                    && selected.getMonthOfYear() == month.getMonthOfYear();
            if (isSelected) {
                // A filled rounded rectangle inset 8 px from each cell edge, with 16 px corners.
                canvas.drawRoundRect(new RectF(rect.left + 8, rect.top + 8, rect.right - 8, rect.bottom - 8), 16, 16, fillPaint);
            }
            // A month counts as future only when its first day is after today, so the current
            // month stays black and can be tapped.
            textPaint.setColor(isSelected ? Color.WHITE : month.isAfter(now) ? Color.LTGRAY : Color.BLACK);
            float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(names[i], rect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so the down is claimed and the up arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < 12; i++) {
                LocalDate month = year.plusMonths(i);
                if (cellRect(i).contains(event.getX(), event.getY()) && !month.isAfter(LocalDate.now())) {
                    // Both the stored selection and the listener's date are the month's first day.
                    // RectF.contains excludes the right and bottom edges, so at most one cell
                    // matches a point.
                    selected = month;
                    invalidate();
                    if (listener != null) {
                        listener.onYearCalendarItemClick(month);
                    }
                    performClick();
                }
            }
        }
        return true;
    }
}
