/*
 * Face icon that sizes itself from how many faces share a row, read from the lineCount attribute
 * (default 3) or set later. When highlighted it draws a stroked rounded frame over its image.
 * Width is the screen width minus 50 dp split by that count, height follows the shared ratio, and
 * the corner radius scales the way FaceIcon's does.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class FaceImageView extends FaceIcon {

    private float faceWidth2, faceHeight2, cornerRadius;
    private final GradientDrawable background = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.face_cur_bg);
    private int lineCount;//一行显示的个数

    public FaceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes the count stays 0, and width, height and radius stay 0 until
        // setOneLineCount is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceImageView, defStyleAttr, 0);
            lineCount = a.getInteger(R.styleable.FaceImageView_lineCount, 3);
            a.recycle();
            setFaceSize(lineCount);
        }

        background.setStroke(strokeWidth, ContextCompat.getColor(getContext(), R.color.common_main_dark_gray_color));
    }

    private void setFaceSize(int lineCount) {
        // Unlike FaceIcon.faceWidth this is not rounded; with three per row it equals that width
        // before rounding.
        faceWidth2 = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(50)) / (float) lineCount;
        faceHeight2 = faceWidth2 * FaceIcon.ratio;
        cornerRadius = faceWidth2 * FaceIcon.sourceRadius / FaceIcon.sourceWidth;
    }

    @Override
    public int getH() {
        return (int) faceHeight2;
    }

    @Override
    public int getW() {
        return (int) faceWidth2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn after the image, so it sits on top, bounded by getW and getH.
        if (highlighted) {
            background.setCornerRadius(cornerRadius);
            background.setBounds(0, 0, getW(), getH());
            background.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The face sizes replace whatever the parent offered, but the parent's measure modes are
        // kept.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getH(), View.MeasureSpec.getMode(heightMeasureSpec));
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getW(), View.MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setOneLineCount(int oneLineCount) {
        // Sizes are recomputed only when the count changes; nothing here requests a new layout or
        // a redraw.
        if (oneLineCount != lineCount) {
            lineCount = oneLineCount;
            setFaceSize(lineCount);
        }
    }
}
