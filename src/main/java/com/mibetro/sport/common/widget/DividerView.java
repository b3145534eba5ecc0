/*
 * A TextView styled as a divider: grey 12 sp text centred vertically on a faint black band.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A thin grey line, or a grey band carrying a small caption.
 */
public class DividerView extends AppCompatTextView {

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.GRAY);
        setTextSize(12f);
        setBackgroundColor(0x1A000000);
        // One pixel of minimum height keeps it visible as a line even with no text.
        setMinHeight(1);
    }
}
