/*
 * Text view that draws its text flush against the glyph bounds, ignoring font padding and view
 * padding, and can draw a second, bold text to the right of it. onMeasure sizes the view to the
 * measured glyph bounds plus the width of that second text. onDraw replaces the normal text
 * drawing with drawShadowText, which shifts the text so that its bounds start at the top-left
 * corner.
 */
package com.mibetro.sport.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.common.util.DensityUtil;

public class NoPaddingTextView extends AppCompatTextView {
    private Context context;
    private Paint paint = getPaint();
    private Rect textBounds = new Rect();
    private Paint shadowPaint;
    private TextView shadowView;
    private Rect shadowBounds;
    private Boolean measureEnabled = true;
    private int shadowOffset = DensityUtil.dpToPx(3);

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {

    }

    private String measureText() {
        String text = getText().toString();
        int len = text.length();
        paint.getTextBounds(text, 0, len, textBounds);
        // With empty text, the width is forced to zero.
        if (len == 0) textBounds.right = textBounds.left;
        return text;
    }

    private void drawShadowText(Canvas canvas) {
        String text = measureText();
        int offsetX = textBounds.left;
        int offsetY = textBounds.bottom;
        // Shifts the bounds to start at (0,0), while offsetX and offsetY keep the original left
        // and bottom. Example: left 2, top -30, bottom 8 becomes top 0, bottom 38; the baseline y
        // is 38 - 8 = 30, which puts the glyph top at 0 and, with x = -2, its left edge at 0.
        textBounds.offset(-offsetX, -textBounds.top);
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, -offsetX, textBounds.bottom - offsetY, paint);
        // Nothing more is drawn until setShadowText has been called.
        if (shadowView == null || shadowBounds == null || shadowPaint == null) return;
        String shadowText = shadowView.getText().toString();
        // The second text starts shadowOffset pixels after the main text's right edge and shares
        // its baseline.
        canvas.drawText(shadowText, textBounds.right + shadowOffset, textBounds.bottom - offsetY, shadowPaint);
    }

    public void setShadowText(String text, float size) {
        // Only the first call takes effect; later calls keep the earlier text and size and only
        // trigger a redraw.
        if (shadowView == null) {
            shadowView = new TextView(context);
            shadowView.setText(text);
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowBounds = new Rect();
            String shadowText = shadowView.getText().toString();
            int shadowLen = shadowText.length();
            shadowPaint.getTextBounds(shadowText, 0, shadowLen, shadowBounds);
            // The size is given in dp and converted to pixels, and the paint is bold and
            // anti-aliased.
            float shadowSize = DensityUtil.dpToPx(size);
            shadowPaint.setTextSize(shadowSize);
            shadowPaint.setFakeBoldText(true);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShadowText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with the glyph bounds, widened by a shadow text set as
        // drawShadowText places it, ignoring padding and the measure specs.
        if (measureEnabled) {
            measureText();
            // Example: with shadowOffset at 9 px and a second text 40.3 px wide, the width grows
            // by 9 + 41 = 50 px.
            int shadowWidth = shadowView == null ? 0 : shadowOffset + (int) Math.ceil(shadowPaint.measureText(shadowView.getText().toString()));
            setMeasuredDimension(textBounds.right - textBounds.left + shadowWidth, textBounds.bottom - textBounds.top);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
