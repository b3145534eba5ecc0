/*
 * Builds a centred horizontal row of a spinner and a syncing message entirely in code, sized from
 * a 16 dp padding. setText swaps the message later.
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
 * Pull-to-refresh header of the Data tab: a spinner and a line of text telling that the watch
 * data is being synced.
 */
public class DataRefreshHeader extends LinearLayout {
    /**
     * Kept as a field so setText can replace the default message.
     */
    private final TextView textView;

    public DataRefreshHeader(Context context) {
        this(context, null);
    }

    public DataRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels. At density 2 it is 32 px, which makes the spinner 48 px square and the
        // text gap 16 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(padding * 3 / 2, padding * 3 / 2));
        textView = new TextView(context);
        textView.setText(R.string.data_refresh_syncing);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
