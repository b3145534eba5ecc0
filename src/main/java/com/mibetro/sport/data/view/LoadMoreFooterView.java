/*
 * Builds a centred row of a spinner and a fixed loading message in code, all sized from a 12 dp
 * padding.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;

/**
 * Footer shown while an older page of records is loading at the end of a list.
 */
public class LoadMoreFooterView extends LinearLayout {

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // At density 3 this is 36 px, so the spinner is 72 px (24 dp) square and the text sits 18
        // px to its right.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context), new LayoutParams(padding * 2, padding * 2));
        TextView textView = new TextView(context);
        textView.setText(R.string.data_load_more);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
    }
}
