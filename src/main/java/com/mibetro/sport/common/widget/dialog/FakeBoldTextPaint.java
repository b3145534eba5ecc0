package com.mibetro.sport.common.widget.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.util.ThemeUtil;

/**
 * In night mode, turning fake-bold on switches the view to DEFAULT_BOLD instead of setting the
 * paint flag.
 */
public class FakeBoldTextPaint extends TextPaint {
    private MLTextView mTextView;
    private TextPaint mViewPaint;

    public FakeBoldTextPaint(MLTextView textView, TextPaint tp) {
        super(tp);
        mTextView = textView;
        mViewPaint = tp;
    }

    @Override
    public void setFakeBoldText(boolean fakeBoldText) {
        if (fakeBoldText && ThemeUtil.isNightMode(mTextView.getContext())) {
            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
            return;
        }
        // Turning it off, or any request outside night mode, reaches the paint the view draws with.
        super.setFakeBoldText(fakeBoldText);
        mViewPaint.setFakeBoldText(fakeBoldText);
    }
}
