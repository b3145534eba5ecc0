/*
 * Draws the face crop frame at a size held in static fields, 1.5 times FaceIcon's face size.
 * FaceIcon refreshes these fields through updateSizes, and ScaleView reads them to place its crop
 * area.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mibetro.sport.R;

import log.Logger;

/**
 *  表盘裁剪框，尺寸为表盘的1.5倍
 * */
public class RectView extends View {

	public static float width = FaceIcon.faceWidth * 1.5f;
	public static float height = FaceIcon.faceHeight * 1.5f;

	public static float cornerRadius = FaceIcon.faceRadius * 1.5f;

	private GradientDrawable background;

	public RectView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Bounds and radius are fixed here, so an updateSizes call after construction changes
		// measuring but not this drawable.
		Rect mBorderRect = new Rect(0, 0, (int) width, (int)height);
		background = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.shape_face_crop);
		background.setCornerRadius(cornerRadius);
		background.setBounds(mBorderRect);
	}

	public static void updateSizes() {
		// A 310 by 372 px face with radius 20 gives a 465 by 558 px frame with radius 30.
		width = FaceIcon.faceWidth * 1.5f;
		height = FaceIcon.faceHeight * 1.5f;

		cornerRadius = FaceIcon.faceRadius * 1.5f;

		Logger.debug("RectView", "w = " + width + "; radius = " + cornerRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		background.draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the static fields, whatever the parent allows.
		setMeasuredDimension((int)width, (int)height);
	}

}
