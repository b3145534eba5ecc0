/*
 * Draws a goal ring of rounded bars arranged as a closed polygon around an optional centre image,
 * then repaints the bars in a second colour in proportion to progress. onDraw runs drawTrack
 * first, which leaves the canvas turned back to the first bar, so drawProgress paints over the
 * same bars from there. initAttributes must run before initPaints, which builds tickRect and the
 * paint colours from the attribute values.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.resource.ids.ResourceIds;

public class FitnessGoalView extends View {

  private static final double sqrtThree = Math.sqrt(3.0);

  private Paint trackPaint = new Paint();
  private Paint progressPaint = new Paint();


  /**
   * 轨道颜色
   */
  private int trackColor;

  private float cornerRadius;

  private Bitmap centerBitmap;

  /**
   * 刻度步进
   */
  private float tickStep;
  /** 刻度角度大小 */
  private int tickAngle;

  /** 进度颜色 */
  private int progressColor;

  private RectF tickRect;
  /** 进度 0-100 */
  private int progress = 0;

  public FitnessGoalView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public FitnessGoalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
    initPaints();
  }

  /**
   * 将 drawable 绘制成与其固有宽高相同的 bitmap
   */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * 画轨道
   */
  private void drawTrack(Canvas canvas) {
    //居中绘制中心图片
    canvas.translate(getWidth() / 2f, getHeight() / 2f);
    if (centerBitmap != null) {
      canvas.drawBitmap(centerBitmap,-centerBitmap.getWidth()/2,-centerBitmap.getHeight()/2,null);
    }

    //6格刻度
    canvas.translate(0, -tickStep);
    // The half-angle tilt lets the bars close a polygon. With the default six segments, the six
    // translate-and-rotate steps make a full turn and return the canvas to the first bar for
    // drawProgress.
    canvas.rotate(tickAngle / 2f);
    for (int i = 0; i < 6; i++) {
      canvas.drawRoundRect(tickRect, cornerRadius, cornerRadius, trackPaint);
      canvas.translate(tickStep, 0);
      canvas.rotate(tickAngle);
    }
  }

  private void drawProgress(Canvas canvas) {
    // Progress becomes degrees of a full turn and is spent one segment at a time. For example,
    // progress 25 gives 25 * 360 / 100 = 90 degrees; with tickAngle 60 that fills one whole bar
    // and then a partial bar for the remaining 30.
    int restProgressAngle = progress * 360 / 100;
    while (restProgressAngle > 0) {
      if (restProgressAngle >= tickAngle) {
        canvas.drawRoundRect(tickRect, cornerRadius, cornerRadius, progressPaint);
        canvas.translate(tickStep, 0);
        canvas.rotate(tickAngle);
        restProgressAngle -= tickAngle;
      } else {
        // The partial bar's length scales with the leftover angle: 30 of 60 degrees gives half of
        // tickStep plus corner padding.
        RectF progressRect = new RectF(-cornerRadius,
            cornerRadius,
            tickStep * restProgressAngle / tickAngle + cornerRadius,
            -cornerRadius);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        canvas.translate(tickStep, 0);
        canvas.rotate(tickAngle);
        restProgressAngle = 0;
      }
    }
  }

  private int measureDimension(boolean isWidth, int spec) {
    int mode = MeasureSpec.getMode(spec);
    int size = MeasureSpec.getSize(spec);
    int result = size;
    // Only an exact spec is honoured. For AT_MOST and UNSPECIFIED the size comes from the polygon:
    // with tickStep 46 and cornerRadius 8, width is 2 * (23 * 1.732 + 8), about 95, and height is
    // 2 * (46 + 8) = 108.
    if (mode == MeasureSpec.EXACTLY) {
      return result;
    } else {
      if (isWidth) {
        result = (int) (2 * (tickStep / 2 * sqrtThree + cornerRadius));
      } else {
        result = (int) (2 * (tickStep + cornerRadius));
      }
      return mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED ? result : size;
    }
  }

  private void initPaints() {
    tickRect = new RectF(-cornerRadius, -cornerRadius, tickStep + cornerRadius, cornerRadius);
    trackPaint.setAntiAlias(true);
    trackPaint.setColor(trackColor);
    progressPaint.setAntiAlias(true);
    progressPaint.setColor(progressColor);
  }

  private void initAttributes(Context context, @Nullable AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.fitnessGoalAttrs);
    // Defaults are raw pixels, and tickAngle is 360 divided by the segment count, so the default
    // of 6 gives 60 degrees.
    cornerRadius = a.getDimension(5,8);
    tickStep = a.getDimension(1,46);
    tickAngle = 360 / a.getInt(4,6);
    trackColor = a.getColor(0,Color.RED);
    progressColor = a.getColor(3,Color.BLACK);
    Drawable bitmapDrawable = a.getDrawable(2);
    if(bitmapDrawable != null)
      centerBitmap = drawableToBitmap(bitmapDrawable);
    a.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawTrack(canvas);
    drawProgress(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(measureDimension(true, widthMeasureSpec), measureDimension(false, heightMeasureSpec));
  }

  /**
   * Clamps to 0..100 before redrawing, so out-of-range values show as an empty or a full ring.
   */
  public void setProgress(int newProgress) {
    if (newProgress > 100) {
      newProgress = 100;
    }
    if (newProgress < 0) {
      newProgress = 0;
    }
    this.progress = newProgress;
    invalidate();
  }
}
