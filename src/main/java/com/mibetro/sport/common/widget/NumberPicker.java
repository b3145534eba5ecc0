/*
 * Draws a selected value and its two neighbours, tracking minValue, maxValue, value and a step
 * size. The setters keep minValue at or below maxValue and clamp value into that range.
 * changeValueBy is the path that moves value by steps, wrapping at the ends, and tells the
 * listener. onTouchEvent turns vertical drags into whole steps for changeValueBy, and onDraw
 * renders each value through textOf, which prefers displayedValues, then the formatter, then plain
 * digits.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A value wheel: the selected value in the middle with its label beside it, the values before
 * and after above and below in a smaller text. Dragging up or down steps the value by the
 * increase value, wrapping around between the minimum and the maximum.
 */
public class NumberPicker extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface Formatter {
        String format(int value);
    }

    public static final Formatter DEFAULT_FORMATTER = String::valueOf;

    /**
     * Pads to two digits, so 5 becomes "05"; 123 stays "123".
     */
    public static final Formatter TWO_DIGIT_FORMATTER = value -> String.format(Locale.getDefault(), "%02d", value);

    private int minValue;
    private int maxValue;
    private int value;
    private int increaseValue = 1;
    /**
     * Indexed by offset from minValue, not by the value itself.
     */
    private String[] displayedValues;
    private Formatter formatter;
    private String label;
    private OnValueChangeListener listener;
    private long longPressUpdateInterval = 300;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * The drag distance in pixels not yet turned into a step; it is kept between move events.
     */
    private float dragged;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sizes below are given in dp and turned into pixels, so 24 dp at density 2
        // becomes 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        otherPaint.setColor(Color.GRAY);
        labelPaint.setColor(Color.BLACK);
        setTextSizes(24 * density, 16 * density, 12 * density);
        setClickable(true);
    }

    public void setTextSizes(float selectedSize, float otherSize, float labelSize) {
        selectedPaint.setTextSize(selectedSize);
        otherPaint.setTextSize(otherSize);
        labelPaint.setTextSize(labelSize);
        requestLayout();
        invalidate();
    }

    public void setSizes(float selectedSize, float otherSize, float labelSize) {
        setTextSizes(selectedSize, otherSize, labelSize);
    }

    public void setLabelTextSize(float labelSize) {
        labelPaint.setTextSize(labelSize);
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Raising the minimum above the maximum pulls the maximum and the value up with it: with max
     * 5, setMinValue(10) gives max 10 and value 10.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) maxValue = minValue;
        if (value < minValue) value = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        if (value > maxValue) value = maxValue;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamps rather than wraps: with a range of 0..59, setValue(75) gives 59 and setValue(-3)
        // gives 0.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setIncreaseValue(int increaseValue) {
        this.increaseValue = Math.max(1, increaseValue);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setOnLongPressUpdateInterval(long interval) {
        longPressUpdateInterval = interval;
    }

    /** Steps the value by count increments, wrapping at either end, and tells the listener. */
    public void changeValueBy(int count) {
        int range = maxValue - minValue + 1;
        if (range <= 0 || count == 0) {
            return;
        }
        int old = value;
        // Adds the range before the last modulo because Java's % keeps the sign. For range 0..59,
        // step 5, value 0 and count -1, this gives (-5 % 60 + 60) % 60 = 55; value 55 with count 1
        // gives 0.
        int next = ((value - minValue + count * increaseValue) % range + range) % range + minValue;
        value = next;
        invalidate();
        // A move by a whole number of ranges leaves the value unchanged and notifies no one.
        if (listener != null && old != next) {
            listener.onValueChange(this, old, next);
        }
    }

    String textOf(int v) {
        // With minValue 1 and one displayed name per month, value 3 shows the third name; a value
        // with no entry falls back to the formatter or to digits.
        if (displayedValues != null && v - minValue >= 0 && v - minValue < displayedValues.length) {
            return displayedValues[v - minValue];
        }
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    /**
     * The same wrapping as changeValueBy, without notifying; onDraw calls it only when maxValue
     * exceeds minValue, so the range is at least 2.
     */
    private int wrap(int v) {
        int range = maxValue - minValue + 1;
        return ((v - minValue) % range + range) % range + minValue;
    }

    @Override
    public int getBaseline() {
        // Centres the selected text vertically. Ascent is negative and descent positive, so
        // subtracting half their sum puts the baseline below the middle by half the glyph height.
        return (int) (getHeight() / 2f - (selectedPaint.descent() + selectedPaint.ascent()) / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for four digits of the selected text plus the label. The height is one
        // selected line and two neighbour lines with 1.8 spacing, plus padding, and resolveSize
        // lets the parent's spec have the last word.
        int width = (int) (selectedPaint.measureText("0000") + (label == null ? 0 : labelPaint.measureText(label)));
        int height = (int) ((selectedPaint.getTextSize() + 2 * otherPaint.getTextSize()) * 1.8f);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float baseline = getBaseline();
        String current = textOf(value);
        canvas.drawText(current, cx, baseline, selectedPaint);
        if (maxValue > minValue) {
            float step = selectedPaint.getTextSize() * 0.9f + otherPaint.getTextSize() * 0.6f;
            // Neighbours wrap too, so at the minimum the row above shows a value from the top of
            // the range, for example 55 above 0 for 0..59 with step 5.
            canvas.drawText(textOf(wrap(value - increaseValue)), cx, baseline - step, otherPaint);
            canvas.drawText(textOf(wrap(value + increaseValue)), cx, baseline + step, otherPaint);
        }
        if (label != null) {
            // Placed just right of the centred value: half the value's width plus a gap of a third
            // of the label size.
            canvas.drawText(label, cx + selectedPaint.measureText(current) / 2f + labelPaint.getTextSize() / 3f, baseline, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Stops a scrolling parent from taking over the vertical drag; control is released
                // again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes dragged positive and raises the value, which brings
                // the lower neighbour into the middle.
                dragged += lastY - event.getY();
                lastY = event.getY();
                float stepHeight = Math.max(1f, otherPaint.getTextSize());
                // One step per neighbour text height, with at least 1 px to avoid dividing by
                // zero. The cast truncates toward zero, so a 70 px drag with 32 px steps gives 2
                // steps and keeps 6 px, and a -70 px drag gives -2 steps and keeps -6 px.
                int steps = (int) (dragged / stepHeight);
                if (steps != 0) {
                    dragged -= steps * stepHeight;
                    changeValueBy(steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
