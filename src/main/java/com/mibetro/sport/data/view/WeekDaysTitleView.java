/*
 * Builds one row of centred labels of equal width, one per entry of the week day string array, in
 * array order.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;

public class WeekDaysTitleView extends LinearLayout {

    private String[] weekDays;

    public WeekDaysTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDays(context);
    }

    private void initDays(Context context) {
        weekDays = context.getResources().getStringArray(R.array.date_week_simple1);
        int textColor = getResources().getColor(R.color.common_black);
        for (String weekDay : weekDays) {
            TextView textView = new TextView(context);
            // Zero width with weight 1 gives every label an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            textView.setTextColor(textColor);
            // setTextSize with a bare number uses scaled pixels, so 12 follows the user's font
            // size setting.
            textView.setTextSize(12);
            textView.setText(weekDay);
            addView(textView);
        }
    }
}
