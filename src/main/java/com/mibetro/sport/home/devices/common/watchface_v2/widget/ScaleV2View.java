/*
 * Shows a bitmap behind a fixed crop box that the user can pan and pinch-zoom, dims everything
 * outside a rounded crop rectangle, and exports the pixels inside it. setImage stores the bitmap
 * and invalidates. The first onDraw that finds a bitmap computes minScale so the image covers the
 * crop box, places it through imageMatrix, fixes cropRect and hands the bitmap to the ImageView;
 * later draws paint the mask. Scroll and pinch gestures both post-multiply the shared imageMatrix,
 * call clampTranslation, then push the matrix back with setImageMatrix. The crop box is
 * RectV2View.cropWidth by cropHeight, inset by offsetLeft and offsetTop.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import log.Logger;
import app.util.ExifHelper;

import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.common.util.DensityUtil;

import java.io.File;

public class ScaleV2View extends AppCompatImageView {
    /**
     * Reused buffer for Matrix.getValues so getScale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Set by the first onDraw that has a bitmap; from then on onDraw draws the mask instead of
     * running setup.
     */
    private boolean initialized = false;
    /**
     * Shared output of getMappedBounds, overwritten on each call, so a returned rect is valid only
     * until the next call.
     */
    private RectF drawableRect = new RectF();
    private int viewWidth, viewHeight;

    private float cornerRadius = RectV2View.cornerRadius;
    /**
     * Horizontal inset of the crop box, taken from the screen width rather than the view width;
     * for example, a screen 1080 wide and a cropWidth of 800 give 140.
     */
    private float offsetLeft = (DensityUtil.getScreenWidth() - RectV2View.cropWidth) / 2.0F;

    private float offsetTop;
    private PorterDuffXfermode clearXfermode;
    private Paint maskPaint;
    private Paint clearPaint;
    /**
     * Crop box in view coordinates, set during first-draw setup and empty before it; the cleared
     * mask hole and getCroppedBitmap both read it.
     */
    private RectF cropRect;

    /**
     * Starts from getImageMatrix; setup and every gesture post-multiply onto it, so it only ever
     * holds uniform scales and translations, which is why getScale can read MSCALE_X alone.
     */
    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Scale at which the image just covers the crop box, set once in setup and used as the
     * pinch-zoom floor; zooming in has no upper limit.
     */
    private float minScale;

    private Bitmap sourceBitmap;

    public ScaleV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageMatrix = getImageMatrix();
        imageMatrix.getValues(matrixValues);

        cropRect = new RectF();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // 半透明黑色遮罩
        maskPaint.setColor(0x7F000000);

        // 添加缩放手势处理
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Before setup calls setImageBitmap there is no drawable, so the gesture is
                // consumed without effect.
                if (getDrawable() == null) return true;

                float scale = detector.getScaleFactor();
                float currentScale = getScale();
                float targetScale = currentScale * scale;
                // Caps the shrink so the result lands exactly on minScale. For example, at scale
                // 1.0 with minScale 0.8, a factor of 0.7 would give 0.7, so the factor becomes
                // 0.8.
                if (targetScale < minScale) {
                    scale = minScale / currentScale;
                }

                // 以缩放中心点为基准缩放
                imageMatrix.postScale(scale, scale,
                        detector.getFocusX(), detector.getFocusY());
                // Zooming about the fingers' focus can pull an image edge inside the crop box, so
                // it is pushed back before the matrix is applied.
                clampTranslation();
                setImageMatrix(imageMatrix);

                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getDrawable() == null) return true;
                // 反向移动以跟随手指
                imageMatrix.postTranslate(-distanceX, -distanceY);
                clampTranslation();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    private float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix; needs a non-null drawable, which
     * both gesture handlers check first.
     */
    private RectF getMappedBounds(Matrix matrix) {
        // 1. 获取原始Drawable边界
        Drawable drawable = getDrawable();
        drawableRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 2. 通过矩阵变换实际边界
        matrix.mapRect(drawableRect);

        return drawableRect;
    }

    // 限制最大平移边界
    private void clampTranslation() {
        // 获取缩放和平移后的图片Rect
        RectF drawableRect = getMappedBounds(imageMatrix);

        // 图片不能离开裁剪框（offsetLeft, offsetTop） 到 （viewWidth - offsetLeft, offsetTop + cropHeight）
        float deltaX = 0, deltaY = 0;
        // If the image's left edge lies right of the crop box's left edge it is shifted back left;
        // only otherwise is the right edge checked. For example, left 150 with offsetLeft 140
        // gives deltaX -10.
        float left = drawableRect.left;
        if (left > offsetLeft) {
            deltaX = -left + offsetLeft;
        } else {
            float right = drawableRect.right;
            // The crop box's right edge is taken as viewWidth - offsetLeft, which equals
            // offsetLeft + cropWidth when the view is as wide as the screen.
            if (right < viewWidth - offsetLeft) {
                deltaX = viewWidth - offsetLeft - right;
            }
        }
        float top = drawableRect.top;
        if (top > offsetTop) {
            deltaY = -top + offsetTop;
        } else {
            float bottom = drawableRect.bottom;
            if (bottom < offsetTop + RectV2View.cropHeight) {
                deltaY = offsetTop + RectV2View.cropHeight - bottom;
            }
        }

        // Both corrections go into one translate; callers then call setImageMatrix.
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Renders the whole view, mask included, into an offscreen bitmap and cuts out cropRect, so
     * setup must have run: an empty cropRect gives zero width, which Bitmap.createBitmap rejects.
     * With scale false the result is RGB_565 resized to FaceIcon.sourceWidth by sourceHeight; with
     * scale true it is ARGB_8888 at crop-box size.
     */
    public Bitmap getCroppedBitmap(boolean scale) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), scale ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        Bitmap bm = Bitmap.createBitmap(bitmap, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
        int iconWidth = bm.getWidth();
        int iconHeight = bm.getHeight();
        Logger.debug("FaceIcon", "crop: " + iconWidth + "; " + iconHeight);
        if (!scale) {
            bm = Bitmap.createScaledBitmap(bm, (int) (FaceIcon.sourceWidth * 1.0f), (int) (FaceIcon.sourceHeight * 1.0f), true);
        }
        return bm;
    }

    /**
     * Compares the upright image size with the requested box and returns the smaller ratio,
     * rounded. For example, a 4000x3000 landscape image swaps the box to 1080x720, giving ratios
     * 3.70 and 4.17, so 4. Images already within the box get 1.
     */
    public int calculateInSampleSize(int reqWidth, int reqHeight,
                                     BitmapFactory.Options options, boolean rotate) {
        // Raw 原始图片
        final int width = rotate ? options.outHeight : options.outWidth;
        final int height = rotate ? options.outWidth : options.outHeight;
        int inSampleSize = 1;

        if (width > height) {
            int tempw = reqWidth;
            reqWidth = reqHeight;
            reqHeight = tempw;
        }

        if (width > reqWidth || height > reqHeight) {
            final float widthRatio = (float) width / (float) reqWidth;
            final float heightRatio = (float) height / (float) reqHeight;
            // BitmapFactory rounds a value that is not a power of two down to one, so 3 decodes as
            // 2.
            inSampleSize = Math.round(Math.min(widthRatio, heightRatio));
        }
        Logger.debug("ScaleView", "getFitInSampleSize: " + width + "  " + height + "  " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Returns null for an empty path or a missing file. Decodes in two passes, bounds first and
     * then pixels sampled for a 720x1080 box, then turns the result upright by the EXIF rotation.
     */
    public Bitmap decodeSampledBitmap(String pathName) {
        if (TextUtils.isEmpty(pathName))
            return null;
        File file = new File(pathName);
        if (!file.exists()) return null;
        int rotate = ExifHelper.getImageRotation(pathName);
        boolean needRotate = ExifHelper.isRotationNeeded(rotate);
        Logger.debug("ScaleView", "getFitSampleBitmap: path=" + pathName + "  " + rotate + "; rotate = " + needRotate);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Passing the rotate flag makes the sample size compare the dimensions the image will have
        // after rotation.
        options.inSampleSize = calculateInSampleSize(720, 1080, options, needRotate);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        if (needRotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) return;
        // Setup waits for a draw because it needs both the bitmap and the view size; it runs once
        // per view.
        if (!initialized) {
            initialized = true;
            int inH = sourceBitmap.getHeight();
            int inW = sourceBitmap.getWidth();
            float scaleX = RectV2View.cropWidth / (float) inW;
            float scaleY = RectV2View.cropHeight / (float) inH;
            Logger.debug("ScaleView", "onMeasure: inH = " + inH + "; inW = " + inW + "; scaleX = " + scaleX + "; scaleY = " + scaleY);
            // The larger ratio makes both sides cover the crop box. For example, a 2000x1500 image
            // with an 800x1000 box gives scaleX 0.4 and scaleY 0.667, so minScale is 0.667.
            minScale = Math.max(scaleX, scaleY);
            // Landscape or square images are centered horizontally on the view, with their top
            // placed at the crop box's top.
            if (inH <= inW) {
                // 裁剪矩形尺寸按照短的边填充
                imageMatrix.postScale(minScale, minScale);
                // The X shift that centers the scaled width on the view. For example, width 2000
                // at 0.8 is 1600; with view width 1080 the shift is 260 to the left.
                float transX = (inW * minScale - viewWidth) / 2;
                Logger.debug("ScaleView", "onMeasure: transy = " + transX);
                imageMatrix.postTranslate(-transX, offsetTop);

            } else {
                imageMatrix.postScale(minScale, minScale);
                // Portrait images sit at the crop box's left edge and are centered on it
                // vertically. For example, height 2000 at 0.5 is 1000; with cropHeight 800 and
                // offsetTop 300 the shift is 200.
                float transy = offsetTop - (inH * minScale - RectV2View.cropHeight) / 2;
                Logger.debug("ScaleView", "onMeasure: transy = " + transy);
                imageMatrix.postTranslate(offsetLeft, transy);

            }
            cropRect.set((int) offsetLeft, (int) offsetTop, (int) (offsetLeft + RectV2View.cropWidth), (int) (offsetTop + RectV2View.cropHeight));
            setImageMatrix(imageMatrix);
            // Gives the view a drawable, which the gesture handlers need before they act.
            setImageBitmap(sourceBitmap);
        } else {
            // The offscreen layer makes CLEAR erase only the mask drawn into it; without it the
            // hole would also erase the image super.onDraw already painted. The paint color has no
            // effect under CLEAR.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
            clearPaint.setColor(Color.GREEN);
            clearPaint.setXfermode(clearXfermode);
            canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, clearPaint);
            clearPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Centers the crop box vertically; for example, height 1800 and cropHeight 800 give 500.
        offsetTop = (h - RectV2View.cropHeight) / 2.0F;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a drag and a pinch can act on the same gesture.
        gestureDetector.onTouchEvent(event);
        return scaleDetector.onTouchEvent(event);
    }

    /**
     * Only the non-circle case sets a radius, 7dp; passing true keeps the current one. The next
     * mask draw uses it.
     */
    public void setCropRadius(boolean circle) {
        if (!circle) {
            cornerRadius = DensityUtil.dp2px(getContext(), 7.0F);
        }
    }

    public void setImage(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        invalidate();
    }
}
