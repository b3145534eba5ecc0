/*
 * Paints a branded card entirely on the canvas, using the width and height stored by `onMeasure`.
 * The card has a rounded black outline inset by 5 dp and a thick ring in the top-left quarter. The
 * app name and share description sit right of the ring, and a smaller download line sits in the
 * lower half. All strings come from resources.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;

/**
 * 卡片
 */
public class ShareBottomCard extends RelativeLayout {

    /**
     * Kept for resolving the string resources drawn in `onDraw`.
     */
    private Context context;

    private Paint linePaint;

    int width, height;

    private Paint textPaint;

    public ShareBottomCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(0xFF000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xFF000000);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(DensityUtil.spToPx(12f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float offset = DensityUtil.dpToPx(5f);
        RectF rectF = new RectF();
        //绘制矩形框
        rectF.set(offset, offset, width - offset, height - offset);
        // Corner radius is half the inset.
        canvas.drawRoundRect(rectF, offset / 2, offset / 2, linePaint);

        //绘制圆环
        float lineWidth = linePaint.getStrokeWidth();
        linePaint.setStrokeWidth(10);
        // `height / 4` is integer division. Example: height 400 with a 10 px inset gives centre
        // (110, 110) and radius 100 − 8 dp.
        float radius = height / 4 - DensityUtil.dpToPx(8f);
        canvas.drawCircle(height / 4 + offset, height / 4 + offset, radius, linePaint);
        linePaint.setStrokeWidth(lineWidth);

        String appName = context.getString(R.string.app_name);
        float textHeight = SpanUtils.getTextHeight(textPaint);
        // The name box starts just right of the ring at `height / 2 + offset`, 2×offset from the
        // top, and is one text line tall. `SpanUtils` centres the baseline inside it.
        RectF textBg = new RectF(height / 2 + offset, offset * 2, height / 2 + offset + textPaint.measureText(appName), offset * 2 + textHeight);
        float baseLineOffset = SpanUtils.getBaselineOffset(textBg, textPaint);
        canvas.drawText(appName, textBg.left, baseLineOffset, textPaint);

        String subtitle = context.getString(R.string.share_app_desc);
        // The description box sits directly below the name box and is the same height.
        RectF descBg = new RectF(height / 2 + offset, textBg.bottom, height / 2 + offset + textPaint.measureText(subtitle), textBg.bottom + textHeight);
        float descBaseOffset = SpanUtils.getBaselineOffset(descBg, textPaint);
        canvas.drawText(subtitle, descBg.left, descBaseOffset, textPaint);

        float srcSize = textPaint.getTextSize();
        // Switches temporarily to 10 sp and restores afterwards, so the next draw starts again at
        // 12 sp.
        textPaint.setTextSize(DensityUtil.spToPx(10f));
        String subtitle2 = getContext().getString(R.string.share_app_download);
        // This box spans the lower half, from `height / 2` to `height − offset`, starting 2×offset
        // from the left; the baseline is placed inside it.
        RectF desc2 = new RectF(offset * 2, height / 2, offset * 2 + textPaint.measureText(subtitle2), height - offset);
        float desc2BaseOffset = SpanUtils.getBaselineOffset(desc2, textPaint);
        canvas.drawText(subtitle2, desc2.left, desc2BaseOffset, textPaint);
        textPaint.setTextSize(srcSize);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Stores the spec sizes; every position in `onDraw` is derived from these two fields.
        height = MeasureSpec.getSize(heightMeasureSpec);
    }
}
