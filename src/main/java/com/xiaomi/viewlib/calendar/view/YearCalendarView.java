/*
 * Draws twelve consecutive years in a four-row, three-column grid and lets the user pick one by
 * tapping. setData must run before the first draw, because onDraw reads the year list and maxYear
 * that it fills. Each draw rebuilds cellRects in row-major order, so a rect's index equals the
 * index of its year in dates, and the tap handler relies on that to map a touch to a year. Years
 * above maxYear are left blank. A tap selects a year only when it passes selectYear's checks; it
 * then notifies the OnYearSelectListener and redraws.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.chart.style.ChartStyle;
import app.chart.style.StyleReader;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Use for choose year, display years as a matrix.
 * Current year will be highlight. Years up to the current year are selectable
 */
public class YearCalendarView extends View {
    /**
     * Must equal N_ROWS times N_COLS, since onDraw indexes dates with row * N_COLS + col.
     */
    private static final int N_YEARS = 12;
    private static final int N_ROWS = 4;
    private static final int N_COLS = 3;

    private ChartStyle style;
    private Paint textPaint;
    private Paint fillPaint;

    /**
     * Empty until the first draw, so taps before then select nothing; index i is the cell of
     * dates.get(i).
     */
    protected List<Rect> cellRects;
    private LocalDate selectedDate;
    private List<LocalDate> dates;
    private int alpha = 255; // fully opaque
    /**
     * Captured once at construction and used by selectYear, while onDraw reads the year afresh on
     * every pass.
     */
    private int currentYear;

    public YearCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        style = StyleReader.parseStyle(context, attrs);
        textPaint = getPaint();
        fillPaint = getPaint();
        cellRects = new ArrayList<>();
        currentYear = LocalDate.now().getYear();
    }

    /**
     * Reuses the existing list; each entry keeps the month and day of from, so a from in year Y
     * yields Y through Y + 11.
     */
    private List<LocalDate> buildYears(LocalDate from) {
        if (dates == null) {
            dates = new ArrayList<>();
        } else {
            dates.clear();
        }

        for (int i = 0; i < N_YEARS; i++) {
            LocalDate date = from.plusYears(i);
            dates.add(date);
        }
        return dates;
    }

    // Draws a rounded background, vertically centered in the cell
    private void drawSelectionBackground(Canvas canvas, Rect rect, boolean filled) {
        fillPaint.setStyle(Paint.Style.FILL);

        if (filled) {
            fillPaint.setColor(style.barColor);
            fillPaint.setAlpha(alpha);

            // The pill is 2 * labelSize tall and centered: for a 100 px cell and labelSize 20,
            // marginV is 30, so it spans top + 30 to top + 70.
            int cornerRadius = (int) style.labelSize;
            float radius = style.labelSize;
            float marginV = (rect.bottom - rect.top - radius * 2) / 2;
            RectF rectF = new RectF();
            rectF.left = rect.left;
            rectF.right = rect.right;
            rectF.top = rect.top + marginV;
            rectF.bottom = rect.top + (rect.bottom - rect.top) / 2f + radius;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
        }
    }

    /**
     * Returns the passed date itself, not the list entry, when its year matches any shown year,
     * and returns null otherwise.
     */
    private LocalDate findYear(LocalDate from) {
        LocalDate fromYear = null;
        for (int i = 0; i < dates.size(); i++) {
            LocalDate y = dates.get(i);
            if (from.getYear() == y.getYear()) {
                fromYear = from;
                return fromYear;
            }
        }
        return null;
    }

    // Baseline that centers the text vertically in the cell
    private int getTextBaseline(Rect rect) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float topF = metrics.top;
        float bottomF = metrics.bottom;
        return (int) (rect.centerY() - topF / 2 - bottomF / 2);
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * Multiplying before dividing keeps column edges from drifting: for width 100 the lefts are 0,
     * 33 and 66, and each column is 33 wide.
     */
    private Rect getCellRect(int row, int col) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight() / N_ROWS;
        int left = col * w / N_COLS;
        int top = row * h;
        int right = left + w / N_COLS;
        int bottom = top + h;
        return new Rect(left, top, right, bottom);
    }

    /**
     * Returns true and notifies the listener only for a year up to currentYear and maxYear that
     * differs from the current selection. Tapping the selected year again keeps it selected.
     */
    private boolean selectYear(LocalDate year) {
        boolean isSelected = false;
        int selectedYear = year.getYear();

        if (selectedDate != null) {
            isSelected = selectedYear == selectedDate.getYear();
        }

        if (selectedYear <= currentYear && selectedYear <= maxYear && !isSelected) {
            selectedDate = year;
            if (yearListener != null) {
                yearListener.onYearSelected(selectedDate);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * @param from: first year shown
     * @param selected: selected year, kept only if it is among the shown years
     * @param maxYear : time whose year is the last one drawn
     */
    public void setData(LocalDate from, LocalDate selected, Long maxYear) {
        // buildYears already assigns dates, so this stores the same list.
        dates = buildYears(from);
        // Only the year of the converted time is kept; both drawing and selectYear compare against
        // it.
        this.maxYear = DateUtil.toLocalDateFromSeconds(maxYear).getYear();

        // check selectedYears exist in dates year
        selectedDate = findYear(selected);
        // Requests a redraw so the new years and selection appear.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared so each pass records exactly N_YEARS rects in dates order, following the current
        // measured size.
        cellRects.clear();
        for (int row = 0; row < N_ROWS; row++) {
            for (int col = 0; col < N_COLS; col++) {

                Rect cellRect = getCellRect(row, col);
                cellRects.add(cellRect);

                int position = row * N_COLS + col;
                // Needs the list built by setData; before that dates is null.
                LocalDate localDate = dates.get(position);
                textPaint.setTextSize(style.titleSize);

                int date = localDate.getYear();
                // Shadows the field, so the highlight follows the date at draw time.
                int currentYear = LocalDate.now().getYear();
                // Years above maxYear draw nothing, but their rects are already added above,
                // keeping tap indices aligned.
                if (date <= maxYear) {
                    if (date > currentYear) {
                        textPaint.setColor(style.textColor);
                    } else if (date == currentYear) {
                        // Selected current year gets valueColor on a filled pill; unselected it
                        // gets highlightColor with no background.
                        if (selectedDate != null && selectedDate.getYear() == currentYear) {
                            textPaint.setColor(style.valueColor);
                            drawSelectionBackground(canvas, cellRect, true);
                        } else {
                            textPaint.setColor(style.highlightColor);
                            drawSelectionBackground(canvas, cellRect, false);
                        }
                    } else { // date < currentYear
                        // Selected past year gets gridLineColor on a filled pill; unselected it
                        // gets axisLineColor.
                        if (selectedDate != null && selectedDate.getYear() == date) {
                            textPaint.setColor(style.gridLineColor);
                            drawSelectionBackground(canvas, cellRect, true);
                        } else {
                            textPaint.setColor(style.axisLineColor);
                            drawSelectionBackground(canvas, cellRect, false);
                        }
                    }

                    if (style.emptyLayoutId != -1) {
                        SpanUtils.setFontResource(textPaint, style.emptyLayoutId);
                    }

                    // The paint is center-aligned, so the x is the cell's horizontal center.
                    canvas.drawText(date + "", cellRect.centerX(), getTextBaseline(cellRect), textPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here keeps the detector receiving the gesture so onSingleTapUp can
            // fire.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Uses the first recorded cell containing the touch; a tap outside every cell does
            // nothing.
            for (int index = 0; index < cellRects.size(); index++) {
                if (cellRects.get(index).contains((int) e.getX(), (int) e.getY())) {
                    LocalDate month = dates.get(index);
                    boolean isSelected = YearCalendarView.this.selectYear(month);
                    // Redraws only when selectYear accepted the tap.
                    if (isSelected) {
                        invalidate();
                    }
                    break;
                }
            }
            // Always reports the tap as handled, even when no year changed.
            return true;
        }
    });

    private OnYearSelectListener yearListener;

    public void setYearSelectListener(OnYearSelectListener yearListener) {
        this.yearListener = yearListener;
    }

    /**
     * Stays 0 until setData sets it, so no year is drawn or selectable before then.
     */
    private int maxYear;

    public interface OnYearSelectListener {
        void onYearSelected(LocalDate year);
    }
}
