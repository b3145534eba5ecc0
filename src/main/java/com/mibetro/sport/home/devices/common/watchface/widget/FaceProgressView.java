/*
 * Dark translucent rounded overlay sized to the shared face when it is constructed, covering only
 * the bottom share of the face given by the last progress value.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceProgressView extends View {
    /**
     * Copied once per instance, so later changes to FaceIcon sizes do not resize an existing view.
     */
    private int height = FaceIcon.faceHeight;
    private int width = FaceIcon.faceWidth;
    private float progress = 0.5f;
    private Paint paint;

    private RectF rect = new RectF(0, 0, width, height);

    public FaceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x7f000000);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // setProgress(30) stores 0.7, so the clip keeps everything from 70% of the height down and
        // the overlay covers the bottom 30%.
        canvas.clipRect(0, progress * height, width, height);
        canvas.drawRoundRect(rect, FaceIcon.faceRadius, FaceIcon.faceRadius, paint);
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent measure specs are ignored; the size is always the face size captured at
        // construction.
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress){
        this.progress = (100 - progress)/100.f;

        invalidate();
    }
}
