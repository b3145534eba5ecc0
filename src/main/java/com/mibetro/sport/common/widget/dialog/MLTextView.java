package com.mibetro.sport.common.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import log.Logger;
import app.util.ThemeUtil;

/**
 * Text view that renders bold text as Typeface.DEFAULT_BOLD in night mode. It does this both when
 * it is built and whenever fake-bold is requested on its paint.
 */
public class MLTextView extends AppCompatTextView {
    private FakeBoldTextPaint boldPaint;

    public MLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixBoldTypeface();
    }

    /**
     * Runs once, from the constructor. A later theme change or setTypeface call does not re-run
     * this check.
     */
    private void fixBoldTypeface() {
        if (getTypeface() != null && getTypeface().isBold() && ThemeUtil.isNightMode(getContext())) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public TextPaint getPaint() {
        // The paint is wrapped lazily, and the same wrapper is returned every time after that.
        // This means every setFakeBoldText call made through getPaint() reaches FakeBoldTextPaint.
        // The wrapper takes the view's current settings on each call, so it measures as the view
        // draws.
        if (boldPaint == null) {
            boldPaint = new FakeBoldTextPaint(this, super.getPaint());
        }
        boldPaint.set(super.getPaint());
        return boldPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Index errors while drawing text are logged instead of crashing
            Logger.error("MLTextView", e.toString());
        } catch (IndexOutOfBoundsException e) {
            Logger.error("MLTextView", e.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            // If measuring fails, the view takes the raw sizes carried by the specs, whatever
            // their mode.
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                    View.MeasureSpec.getSize(heightMeasureSpec));
        } catch (IndexOutOfBoundsException e) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                    View.MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}
