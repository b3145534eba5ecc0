/*
 * Linear layout sized the same way as the ratio image view. Its ratio comes from the first styled
 * attribute, defaulting to 2. onMeasure passes the parent's width spec through and replaces the
 * height spec with an exact width divided by ratio, so the children are laid out inside that
 * height.
 */
package com.mibetro.sport.common.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.resource.ids.ResourceIds;

public class CustomRatioLinearLayout extends LinearLayout {
    private float ratio = 2f;

    public CustomRatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.customRatioLinearLayout);
        ratio = ta.getFloat(0, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = widthMeasureSpec;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (int) (((float) w) / (ratio != 0 ? ratio : 1f));
        // For example, width 900 with ratio 1.5 gives an exact 600. With ratio 0 the parent's
        // height spec is used unchanged.
        super.onMeasure(measureSpec, ratio != 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
