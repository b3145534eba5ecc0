/*
 * Face icon with a fixed width from the width attribute, 106 dp by default, and a height derived
 * from that width and the shared face ratio.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class FaceInfoView extends FaceIcon {

    private float width;

    public FaceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defWidth = DensityUtil.dp2px(106);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceInfoView);
        width = a.getDimension(R.styleable.FaceInfoView_width, defWidth);

        a.recycle();
    }

    @Override
    public int getH() {
        // The ratio is read on each call, so a later applyProperties changes the height; 318 px at
        // a ratio of 1.2 gives 381.
        return (int) (getW() * ratio);
    }

    @Override
    public int getW() {
        return (int) width;
    }

}
