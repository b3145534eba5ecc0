/*
 * Text view that paints its text itself in two passes: first a bold stroked outline, then a bold
 * fill on top, which thickens the glyphs. Stroke width and text size come from XML attributes
 * rather than the TextView's own size. Both paints take the text colour once, at construction.
 * `onMeasure` records the width of the rectangle used to place the baseline.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.resource.ids.ResourceIds;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;

public class ShareBoldTextView extends AppCompatTextView {

    private Paint strokePaint;
    int strokeWidth;
    private Paint fillPaint;
    int measuredWidth;
    float textSize;

    public ShareBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, ResourceIds.shareBoldTextView, defStyleAttr, 0);
        // Index 1 is the stroke width as a plain integer in px (default 8). Index 0 is the text
        // size as a dimension in px (default 60 sp).
        strokeWidth = typeArray.getInt(1, 8);
        textSize = typeArray.getDimension(0, DensityUtil.spToPx(60f));
        typeArray.recycle();
        initStrokePaint();
        initFillPaint();
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setColor(getCurrentTextColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setTextSize(textSize);
        strokePaint.setFakeBoldText(true);
        SpanUtils.setTypefaceIfSupported(strokePaint, Typeface.DEFAULT_BOLD);
        strokePaint.setAntiAlias(true);
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(getCurrentTextColor());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        fillPaint.setFakeBoldText(true);
        SpanUtils.setTypefaceIfSupported(fillPaint, Typeface.DEFAULT_BOLD);
        fillPaint.setAntiAlias(true);
    }

    /**
     * Measures with the custom paint, so widths match what `onDraw` renders rather than the
     * TextView's own text metrics.
     */
    public float measureText(String text) {
        return strokePaint.measureText(text);
    }

    public float getTextWidth() {
        return strokePaint.measureText(getText().toString());
    }

    /**
     * `super` is not called, so the TextView's own text drawing is skipped and only the two passes
     * below appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        String text = getText().toString();
        float textHeight = SpanUtils.getTextHeight(strokePaint);
        RectF rectF = new RectF();
        // The rectangle is one text line tall from the top-left corner. Text is drawn at x = 0 on
        // its baseline, so padding and gravity are not applied.
        rectF.set(0, 0, measuredWidth, textHeight);
        float baseLineY = SpanUtils.getBaselineOffset(rectF, strokePaint);
        // Stroke first, fill second: the fill covers the inner half of the stroke, leaving the
        // outer half to widen each glyph.
        canvas.drawText(text, 0, baseLineY, strokePaint);
        baseLineY = SpanUtils.getBaselineOffset(rectF, fillPaint);
        canvas.drawText(text, 0, baseLineY, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec's size rather than the final measured width; this value bounds the
        // baseline rectangle in `onDraw`.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}
