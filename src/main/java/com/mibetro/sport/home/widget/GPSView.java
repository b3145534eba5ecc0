/*
 * Shows GPS signal quality as three colored bars, sized from XML attributes: one gives the title
 * text size and one gives the square size of each bar. setSignal recolors the bars. With 0, all
 * three use common_textcolor_2; with 1, only the first does; with any other value, all three use
 * common_black.
 */
package com.mibetro.sport.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;


import com.mibetro.sport.R;

public class GPSView extends LinearLayout {
    private Context context;
    private View goodSignalView;
    private View badSignalView;
    private View unknownSignalView;

    public GPSView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_gps_view, this);
        // Index 1 is read as the text size and index 0 as the bar size, both in pixels; a missing
        // attribute gives 0.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.GPSView);
        float txtSize = a.getDimension(1, 0);
        float imgSize = a.getDimension(0, 0);
        a.recycle();
        initSignalViews(parent, txtSize, imgSize);
    }

    private void initSignalViews(View parent, float txtSize, float imgSize) {
        goodSignalView = parent.findViewById(R.id.signal_good);
        badSignalView = parent.findViewById(R.id.signal_bad);
        unknownSignalView = parent.findViewById(R.id.signal_unknown);
        ((TextView) parent.findViewById(R.id.gps_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        // Each pair of variables refers to the same LayoutParams object, so every bar becomes
        // imgSize by imgSize pixels, truncated to int.
        ViewGroup.LayoutParams params = goodSignalView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = goodSignalView.getLayoutParams();
        layoutParams.height = (int) imgSize;
        params.width = (int) imgSize;
        ViewGroup.LayoutParams badParams = badSignalView.getLayoutParams();
        ViewGroup.LayoutParams badLayoutParams = badSignalView.getLayoutParams();
        badLayoutParams.height = (int) imgSize;
        badParams.width = (int) imgSize;
        ViewGroup.LayoutParams unknownParams = unknownSignalView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = unknownSignalView.getLayoutParams();
        layoutParams1.height = (int) imgSize;
        unknownParams.width = (int) imgSize;
    }

    public void setSignal(int signal) {
        // Every call resets all three colors, so each call fully replaces the previous signal
        // state.
        int goodImg = R.color.common_black;
        int badImg = R.color.common_black;
        int unknownImg = R.color.common_black;
        switch (signal) {
            case 0:
                goodImg = R.color.common_textcolor_2;
                badImg = R.color.common_textcolor_2;
                unknownImg = R.color.common_textcolor_2;
                break;
            case 1:
                goodImg = R.color.common_textcolor_2;
                break;
            default:
                break;
        }
        goodSignalView.setBackgroundColor(context.getResources().getColor(goodImg));
        badSignalView.setBackgroundColor(context.getResources().getColor(badImg));
        unknownSignalView.setBackgroundColor(context.getResources().getColor(unknownImg));
    }
}
