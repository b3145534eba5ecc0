/*
 * Draws three activity goals as a hexagon outline made of six rounded bars, two per goal, and
 * fills each pair in that goal's color in proportion to its progress. Once all three goals reach
 * 100 it shows a single scaled center bitmap instead. The canvas is moved to the view center, then
 * shifted and rotated onto the upper-left vertex. Every bar is drawn along the local x axis and is
 * followed by a step of one side length plus a 60-degree turn. Each ring call takes exactly two
 * such steps, so the rings follow one another and the drawing ends back at the start vertex.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;

public class ActivitiesGoalView extends View {

    private static final float SQRT3 = (float) Math.sqrt(3);

    /**
     * One hexagon side as a bar: x runs from -radius to spacing + radius and y lies between
     * ±radius, so the bar reaches from the current vertex to the next with a cap at each end.
     */
    private RectF ringRect;

    private float spacing; // 中心点到一个顶点的距离
    private float radius; // 矩形两端的半径

    /**
     * Index 0, 1 and 2 line up across these arrays and with the ring index passed to
     * drawProgressRing; each icon is drawn at the start vertex of the ring with the same index.
     */
    private final int[] iconRes =
            new int[] {R.mipmap.ic_white_cal, R.mipmap.ic_white_step, R.mipmap.ic_white_stand};
    private final int[] bgColorRes =
            new int[] {R.color.bg_active, R.color.bg_step, R.color.bg_stand};
    private final int[] progressColorRes =
            new int[] {R.color.pg_active, R.color.pg_step, R.color.pg_stand};

    private Paint[] bgPaints = new Paint[bgColorRes.length];
    private Paint[] progressPaints = new Paint[progressColorRes.length];

    private final Bitmap[] iconBitmaps = new Bitmap[iconRes.length];

    /**
     * Kept within 0..100 by setProgress.
     */
    private int calProgress = 0;
    private int standProgress = 0;
    private int stepProgress = 0;

    private Bitmap centerBitmap;

    /**
     * When true, onDraw neither saves nor restores the canvas and skips the three icons.
     */
    private boolean useSaveLayer;

    public ActivitiesGoalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initPaints, because ringRect and the center bitmap
        // scaling both read radius and spacing.
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ActivitiesGoalView);
        // Styleable indexes 0 to 3 hold spacing, the save-layer flag, radius and the center image;
        // the fallbacks 8 and 46 are raw pixels, not dp.
        radius = typedArray.getDimension(2, 8f);
        spacing = typedArray.getDimension(0, 46f);
        useSaveLayer = typedArray.getBoolean(1, false);
        // -1 means no center image, which leaves centerBitmap null so the complete state draws
        // nothing.
        int centerBmpResId = typedArray.getResourceId(3, -1);
        if (centerBmpResId != -1) {
            centerBitmap = BitmapFactory.decodeResource(getResources(), centerBmpResId);
        }
        typedArray.recycle();
    }

    public boolean isComplete() {
        // Exact equality is enough because setProgress clamps every input, so any value of 100 or
        // more counts as done.
        return calProgress == 100 && standProgress == 100 && stepProgress == 100;
    }

    public void setProgress(int calProgress, int standProgress, int stepProgress) {
        // Raw inputs are compared with the stored clamped values, so passing 150 again after it
        // was stored as 100 still gets through, clamps to 100 and redraws.
        if (calProgress == this.calProgress && standProgress == this.standProgress && stepProgress == this.stepProgress) {
            return;
        }
        this.calProgress = Math.min(Math.max(calProgress, 0), 100);
        this.standProgress = Math.min(Math.max(standProgress, 0), 100);
        this.stepProgress = Math.min(Math.max(stepProgress, 0), 100);
        invalidate();
    }

    private void initPaints() {
        int length = bgPaints.length;

        ringRect = new RectF(-radius, radius, spacing + radius, -radius);

        for (int i=0; i<length; i++) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(bgColorRes[i]));
            paint.setAntiAlias(true);
            bgPaints[i] = paint;
        }

        for (int i = 0, size = progressColorRes.length; i < size; i++) {
            Paint paint = new Paint();
            paint.setStrokeWidth(0f);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(progressColorRes[i]));
            progressPaints[i] = paint;
        }

        for (int i = 0, size = iconRes.length; i < size; i++) {
            // Each icon resource must be a bitmap drawable, or this cast throws.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(iconRes[i]);
            iconBitmaps[i] = bitmapDrawable.getBitmap();
        }

        if (centerBitmap != null) {
            // Stretched to the measured content box, √3·spacing + 2·radius wide and 2·(spacing +
            // radius) high, and the decoded bitmap is replaced by the result.
            centerBitmap = scaleBitmap(centerBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate((float) getWidth() / 2, (float) getHeight() / 2);

        // Without save-layer, the matching restore undoes the transforms below, so the icons are
        // placed in center-based coordinates.
        if (!useSaveLayer) {
            canvas.save();
        }

        // 完成状态
        if (isComplete()) {
            // Centered slightly above the middle, two thirds of radius up.
            drawCenteredBitmap(canvas, centerBitmap, 0f, - radius * 2 / 3);

        } else {
            transformCanvas(canvas);

            drawSegments(canvas);

            // Each call advances two sides, so the standProgress ring starts at the third vertex
            // and the stepProgress ring at the fifth.
            drawProgressRing(canvas, calProgress, 0);
            drawProgressRing(canvas, standProgress, 1);
            drawProgressRing(canvas, stepProgress, 2);
            // Repaints the first side last, so its start cap lies over the end cap of the sixth
            // side, which closes the hexagon at the same vertex and was drawn later.
            drawProgressBar(canvas);

        }

        if (!useSaveLayer) {
            canvas.restore();
            if (!isComplete()) {
                drawIcons(canvas);
            }
        }
    }

    private void transformCanvas(Canvas canvas) {
        // Goes up by spacing to the top vertex, turns -30 degrees, then moves back one side along
        // the new x axis, landing on the upper-left vertex (-√3/2·spacing, -spacing/2) with x
        // pointing toward the top vertex.
        canvas.translate(0f, -spacing);
        canvas.rotate(-30);
        canvas.translate(-spacing, 0f);
    }

    private void drawSegments(Canvas canvas) {
        for (int i = 0; i < 6; i++) {
            // i / 2 gives paints 0,0,1,1,2,2, so each goal's background covers two adjacent sides;
            // the six 60-degree turns bring the canvas back to the start.
            canvas.drawRoundRect(ringRect, radius, radius, bgPaints[i / 2]);
            canvas.translate(spacing, 0f);
            canvas.rotate(60);
        }
    }

    private void drawProgressBar(Canvas canvas) {
        // For this goal, 50 percent equals its first full side, so from 50 on the whole bar is
        // painted; below that the bar ends at radius + spacing·calProgress/100 from the vertex.
        if (calProgress == 0) {
            canvas.drawRoundRect(ringRect, radius, radius, bgPaints[0]);
        } else if (calProgress >= 50) {
            canvas.drawRoundRect(ringRect, radius, radius, progressPaints[0]);
        } else {
            float progress = radius + spacing * calProgress / 100;
            RectF rect = new RectF(-radius, radius, progress, - radius);
            canvas.drawRoundRect(rect, radius, radius, progressPaints[0]);
        }
    }

    private void drawProgressRing(Canvas canvas, int progress, int ringIndex) {
        Paint progressPaint = progressPaints[ringIndex];

        // 每个圆环占两段，每段 60 度
        int transCount = 2;
        // With no progress, a background dot of radius + 1 is painted over the start vertex, and
        // both steps are left to the loop below.
        if (progress == 0) {
            canvas.drawCircle(0, 0, radius + 1, bgPaints[ringIndex]);
        } else {
            // Each goal owns 120 degrees, computed in integer math; for example 75 gives
            // 27000/3/100 = 90, which is one full bar for 60 and then a bar reaching radius +
            // spacing·30/60, half a side.
            int degree = progress * 360 / iconRes.length / 100;

            while (degree > 0) {
                if (degree >= 60) {
                    canvas.drawRoundRect(ringRect, radius, radius, progressPaint);
                    canvas.translate(spacing, 0f);
                    canvas.rotate(60);
                    degree -= 60;
                    transCount--;
                } else {
                    float halfProgress = radius + spacing * degree / 60;
                    RectF rectF = new RectF(-radius, radius, halfProgress, - radius);
                    canvas.drawRoundRect(rectF, radius, radius, progressPaint);
                    canvas.translate(spacing, 0f);
                    canvas.rotate(60);
                    transCount--;
                    break;
                }
            }
        }

        // Takes the steps the drawing skipped, so each call turns the canvas by exactly 120
        // degrees in total, whatever the progress.
        while (transCount > 0) {
            canvas.translate(spacing, 0f);
            canvas.rotate(60);
            transCount--;
        }
    }

    private void drawIcons(Canvas canvas) {
        // The upper-left, upper-right and bottom vertices, each at distance spacing from the
        // center; these are the start vertices of rings 0, 1 and 2.
        drawCenteredBitmap(canvas, iconBitmaps[0], -SQRT3 / 2 * spacing, - spacing / 2);
        drawCenteredBitmap(canvas, iconBitmaps[1], SQRT3 / 2 * spacing, - spacing / 2);
        drawCenteredBitmap(canvas, iconBitmaps[2], 0f, spacing);
    }

    private void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, float centerX, float centerY) {
        if (bitmap != null) {
            // Offsets by half the bitmap size so the given point becomes its center; a null bitmap
            // is skipped.
            canvas.drawBitmap(bitmap, centerX - (bitmap.getWidth() / 2f), centerY - (bitmap.getHeight() / 2f), null);
        }
    }

    public Bitmap scaleBitmap(Bitmap origin) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (SQRT3 * spacing + radius * 2) / width;
        float scaleHeight = ((radius + spacing) * 2) / height;
        matrix.postScale(scaleWidth, scaleHeight, width / 2, height / 2);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int actualWidth = measureDimension(true, widthMeasureSpec);
        int actualHeight = measureDimension(false, heightMeasureSpec);
        setMeasuredDimension(actualWidth, actualHeight);
    }

    private int measureDimension(boolean isWidth, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both get the hexagon's content
        // size, and the AT_MOST limit is not applied.
        if (specMode == MeasureSpec.EXACTLY) {//如果具体的值或者fillParent
            return specSize;//直接返回
        }
        float val;
        if (isWidth) {
            // Half the width is the vertex x offset √3/2·spacing plus one cap radius, and half the
            // height is spacing plus radius; with 46 and 8 this gives (int) 95.67 = 95 by 108.
            val = spacing / 2 * SQRT3 + radius;
        } else {
            val = spacing + radius;
        }
        val *= 2;

        return (int) (val);
    }
}
