/*
 * Lets the user position a photo behind a fixed rounded crop frame and cut that area out as a
 * watch-face image. decodeSampledBitmap loads a downsampled, EXIF-rotated bitmap and setImage
 * stores it. The first draw then scales the bitmap just enough to cover the frame, which is
 * RectView's size centred in the view. Pinch and drag change one shared image matrix,
 * clampTranslation keeps the frame covered after each change, and later draws dim everything
 * outside the frame before cropBitmap cuts it out.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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

import app.util.ExifHelper;

import com.xiaomi.common.util.DensityUtil;

import java.io.File;

import log.Logger;

/**
 *  自定义表盘ScaleView
 * */
public class ScaleView extends AppCompatImageView {

	/**
	 * 用于自适应本身的缩放
	 * 表盘裁剪
	 * 表盘本身变换实现
	 */

	private int viewWidth, viewHeight;

	/**
	 * Bitmap handed over by setImage; the first draw fits it and passes it on to the ImageView.
	 */
	private Bitmap image;

	private float minScale;//裁剪区域小于imageview时 根据表盘区域的长宽进行缩放
	/**
	 * Left and top of the crop frame in view coordinates: offsetX is set from the screen width in
	 * the constructor, offsetY from the view height in onSizeChanged.
	 */
	private float offsetX, offsetY;

	private final float[] matrixValues = new float[9];

	/**
	 * Set on the first draw that has an image, after the one-time fit; later draws only paint the
	 * dim layer.
	 */
	private boolean initialized = false;

	private RectF drawableRect = new RectF(); // 缓存Drawable的矩形

	private RectF cropRect;
	private Paint dimPaint;
	private Paint clearPaint;
	private PorterDuffXfermode clearMode;//去除交集

	private ScaleGestureDetector scaleDetector; // 缩放手势检测
	private final GestureDetector gestureDetector; // 拖动手势检测
	private Matrix imageMatrix; // 控制图像变换的矩阵，左上角原点进行最终变换的参考矩阵

	public ScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The view's own matrix object is kept and changed in place, and each change is pushed
		// back with setImageMatrix.
		imageMatrix = getImageMatrix();
		imageMatrix.getValues(matrixValues);
		cropRect = new RectF();
		dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

		//初始化界面参数
		offsetX = (DensityUtil.getScreenWidth() - RectView.width) / 2;

		dimPaint.setColor(0x7F000000);

		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getDrawable() == null) return true;

				float scaleFactor = detector.getScaleFactor();

				float scale = getScale();
				Logger.debug("ScaleView", "onScale2222: " + scale + "  " + scaleFactor
						+ "  " + minScale);

				// This stops shrinking below minScale. At scale 0.6 with factor 0.75 the product
				// 0.45 is under 0.5, so the factor becomes 0.5 / 0.6 and the scale lands on 0.5.
				// Enlarging has no cap.
				if (scale * scaleFactor < minScale) {
					scaleFactor = minScale / scale;
				}

				imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
				// Scaling around the fingers' focus can pull an edge inside the frame, so the
				// image is clamped after every step.
				clampTranslation();

				setImageMatrix(imageMatrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override //拖动
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getDrawable() == null) return true; // 检测拖动手势时Drawable存不存在
				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				imageMatrix.postTranslate(-distanceX, -distanceY);
				clampTranslation();
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	//当前缩放值
	private float getScale() {
		imageMatrix.getValues(matrixValues);
		// Only the X scale is read; every scale step applies equal X and Y factors.
		return matrixValues[Matrix.MSCALE_X];
	}
	//照片缩放后的实际大小
	private RectF mapDrawableRect(Matrix matrix) {
		Drawable drawable = getDrawable();
		drawableRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//记录原图信息
		matrix.mapRect(drawableRect);
		return drawableRect;
	}

	/**
	 *  防止拖动到空白处
	 * */
	private void clampTranslation() {
		RectF drawableRect = mapDrawableRect(imageMatrix);

		float transY = 0, transX = 0;
		// Each axis gets at most one correction: an image whose left edge is at 130, with offsetX
		// 100, moves left by 30 to meet the frame.
		if (drawableRect.left > offsetX) {
			transX += (offsetX - drawableRect.left);
		} else if (drawableRect.right < viewWidth - offsetX) {
			transX += (viewWidth - offsetX - drawableRect.right);
		}

		if (drawableRect.top > offsetY) {
			transY += (offsetY - drawableRect.top);
		} else if (drawableRect.bottom < offsetY+RectView.height) {
			transY += (offsetY + RectView.height - drawableRect.bottom);
		}

		imageMatrix.postTranslate(transX, transY); // 将偏移量加到矩阵上
	}

	/**
	 * 裁剪图片的逻辑
	 */
	public Bitmap cropBitmap(boolean noScale) {
		// The scaled output uses RGB_565, which has no alpha, so pixels outside the rounded
		// corners have no transparency.
		Bitmap.Config config = noScale? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap clipped = Bitmap.createBitmap(getWidth(), getHeight(), config);
		Canvas canvas = new Canvas(clipped);

		Path clipPath = new Path();
		clipPath.addRoundRect(cropRect, RectView.cornerRadius, RectView.cornerRadius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		// draw renders the image and the dim layer, but the dim layer is cleared inside the frame,
		// so the clipped area holds only the image.
		draw(canvas);

		clipped = Bitmap.createBitmap(clipped, (int) cropRect.left, (int) cropRect.top,
				(int) cropRect.width(), (int) cropRect.height());

		Logger.debug("FaceIcon", "crop: " + clipped.getWidth() + "; " + clipped.getHeight());

		if(!noScale){
			// Scales the cut to the device's face pixel size taken from FaceIcon.
			clipped = Bitmap.createScaledBitmap(clipped, (int) (FaceIcon.sourceWidth*1f), (int) (FaceIcon.sourceHeight*1f), true);
		}

		return clipped;
	}

	/**
	 *  计算inSampleSize
	 */
	public int calculateInSampleSize(int reqHeight, int reqWidth, BitmapFactory.Options options,
									 boolean rotated) {
		// When not rotated, the first value is the decoded width and the second the height;
		// rotation swaps them.
		int inFitHeight = rotated ? options.outHeight : options.outWidth;
		int inFitWidth = rotated ? options.outWidth : options.outHeight;

		// Called with 720 and 1080, an unrotated 4000 by 3000 photo swaps the targets to 1080 and
		// 720. That gives ratios of 3.7 and 4.17, and the smaller one rounds to 4.
		if (inFitHeight > inFitWidth) {
			int tmp = reqWidth;
			reqWidth = reqHeight;
			reqHeight = tmp;
		}

		int inSampleSize = 1;

		if (inFitHeight > reqHeight || inFitWidth > reqWidth) {

			// Calculate ratios of input and target height and width
			final float targetHeightRatio = (float) inFitHeight / (float) reqHeight;
			final float targetWidthRatio = (float) inFitWidth / (float) reqWidth;

			inSampleSize = Math.round(Math.min(targetHeightRatio, targetWidthRatio));
		}
		Logger.debug("ScaleView", "getFitInSampleSize: " + inFitHeight+ "  " + inFitWidth + "  " + inSampleSize);
		return inSampleSize;
	}

	/**
	 * 压缩Bitmap
	 */
    public Bitmap decodeSampledBitmap(String path) {
		if(!TextUtils.isEmpty(path) && new File(path).exists()){
			int rotation = ExifHelper.getImageRotation(path);
			boolean rotate = ExifHelper.isRotationNeeded(rotation);

			Logger.debug("ScaleView", "getFitSampleBitmap: path=" + path + "  " + rotation + "; rotate = " + rotate);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			options.inSampleSize = calculateInSampleSize(720, 1080, options, rotate);
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if(!rotate) return bitmap;

			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}

        // Returned for an empty path or a file that does not exist.
        return null;
    }

	//缩放,拖动都是通过matrix实现
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(image == null) return;

		if(!initialized) {//初始状态 图片自适应填充剩余空间 并置中显示
			initialized = true;

			int inH = image.getHeight();
			int inW = image.getWidth();

			// A 1000 by 800 image and a 465 by 558 frame give 0.465 and 0.6975; the larger one
			// makes the image 697.5 by 558, covering the frame.
			float scaleX = RectView.width / inW;
			float scaleY = RectView.height / inH;
			Logger.debug("ScaleView", "onMeasure: inH = " + inH + "; inW = " + inW
					+ "; scaleX = " + scaleX + "; scaleY = " + scaleY);
			minScale = Math.max(scaleX, scaleY);

            if (inH <= inW) {
				imageMatrix.postScale(minScale, minScale);
				// A landscape image is centred horizontally in the view with its top aligned to
				// the frame; a viewWidth of 1080 gives transX -191.25, a shift right by 191.25.
				float transX = (inW * minScale - viewWidth) / 2;
				Logger.debug("ScaleView", "onMeasure: transy = " + transX);
				imageMatrix.postTranslate(-transX, offsetY);
			} else {
				imageMatrix.postScale(minScale, minScale);
				// A portrait image starts at the frame's left edge and is centred vertically on
				// the frame.
				float transy = offsetY - (inH * minScale - RectView.height) / 2;
				Logger.debug("ScaleView", "onMeasure: transy = " + transy);
				imageMatrix.postTranslate(offsetX, transy);
			}

			cropRect.set((int) offsetX, (int) offsetY, (int) (offsetX + RectView.width), (int) (offsetY + RectView.height));

			setImageMatrix(imageMatrix);
			setImageBitmap(image);
			// This pass paints no dim layer; setImageBitmap asks for another draw, which does.
			return;
		}

		// An offscreen layer lets the CLEAR draw erase only the dim fill, not the image already
		// drawn beneath it.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		canvas.drawRect(0, 0, viewWidth, viewHeight, dimPaint);

		//在暗层上清出裁剪区域
		clearPaint.setColor(0xFF00FF00);
		clearPaint.setXfermode(clearMode);
		canvas.drawRoundRect(cropRect, RectView.cornerRadius, RectView.cornerRadius, clearPaint);
		clearPaint.setXfermode(null);

		canvas.restoreToCount(layer);
	}

	@Override
	protected void onSizeChanged(int w, int h, int pw, int ph) {
		super.onSizeChanged(w, h, pw, ph);
		viewWidth = w;
		viewHeight = h;
		// Centres the frame vertically. This must run before the first draw with an image, because
		// that draw places the image from offsetY.
		offsetY = (viewHeight - RectView.height) / 2;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to both detectors, so drag and pinch work together.
		gestureDetector.onTouchEvent(event);
		return scaleDetector.onTouchEvent(event);
	}

	public void setImage(Bitmap image) {
		this.image = image;
		invalidate();
	}
}
