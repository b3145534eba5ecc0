/*
 * Image view whose measured height follows its width. The constructor forces FIT_XY so the image
 * stretches to fill the box, and it reads a float ratio from the first styled attribute,
 * defaulting to 2. onMeasure keeps the parent's width spec and replaces the height spec with an
 * exact height of width divided by ratio.
 */
package com.mibetro.sport.common.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.resource.ids.ResourceIds;

public class CustomRatioImageView extends AppCompatImageView {
    private float ratio = 2f;

    public CustomRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.customRatioImageView);
        ratio = ta.getFloat(0, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = widthMeasureSpec;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 1080 px width with ratio 2 gives 540. A zero ratio divides by 1 here to
        // avoid dividing by zero, and the parent's height spec is kept instead.
        int h = (int) (((float) w) / (ratio != 0 ? ratio : 1f));
        super.onMeasure(measureSpec, ratio != 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
