/*
 * Draws a rounded rectangle from a shape drawable at twice the FaceIcon source width, height and
 * corner radius. onMeasure ignores the parent's constraints and always reports that size. The
 * static sizes are read on every measure, but the drawable's bounds and radius are set only in the
 * constructor, so a later change to the statics reaches only the bounds of views created
 * afterwards.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.common.util.DensityUtil;

/**
 * 圆角矩形 view 表盘自定义裁剪样式展示时的宽高和圆角半径计算的View
 */
public class RectV2View extends View {
    public static float cropWidth = FaceIcon.sourceWidth * 2;
    public static float cropHeight = FaceIcon.sourceHeight * 2;
    public static float cornerRadius = FaceIcon.sourceRadius * 2;
    private GradientDrawable cropDrawable;

    public RectV2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectV2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Rect rect = new Rect(0, 0, (int) cropWidth, (int) cropHeight);
        // The cast requires shape_face_crop to be a shape drawable; the bounds start at the view's
        // top-left corner.
        cropDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.shape_face_crop);
        cropDrawable.setCornerRadius(cornerRadius);
        cropDrawable.setBounds(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cropDrawable.draw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) cropWidth, (int) cropHeight);

    }

    /**
     * Acts only when isRound is false, setting a 7dp radius. Passing true keeps the current
     * radius, and no invalidate is called, so the new radius shows on the next draw.
     */
    public void setCropRadius(boolean isRound) {
        if (!isRound) {
            cropDrawable.setCornerRadius(DensityUtil.dpToPx(WearableApplication.getInstance(), 7.0F));
        }
    }

}
