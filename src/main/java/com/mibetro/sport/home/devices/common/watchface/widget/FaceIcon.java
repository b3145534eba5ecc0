/*
 * Holds face sizes shared by every watch-face view as static fields. They are filled when the
 * class loads and again on each applyProperties call, from the current device's product size. The
 * on-screen width fits three faces per row, height follows the device's height-to-width ratio, and
 * the corner radius scales with width. applyProperties ends by refreshing RectView's crop frame,
 * and each subclass supplies its drawn size through getW and getH.
 */
package com.mibetro.sport.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.config.model.ProductModel;
import com.xiaomi.common.util.DensityUtil;

import log.Logger;

public abstract class FaceIcon extends AppCompatImageView {

    public static float ratio;
    public static int gap;

    public static int faceWidth, faceHeight;
    public static float faceRadius;

    public static float sourceWidth, sourceHeight, sourceRadius;

    public static final int marginSmall = DensityUtil.dp2px(2f);
    public static final int marginMedium = DensityUtil.dp2px(3.3f);


    public static final int strokeWidth = DensityUtil.dp2px(1.3f);
    public static int borderWidth = DensityUtil.dp2px(0.7f);

    /**
     * Static initializers run in textual order, so this field and the margins are set before the
     * static block below calls applyProperties.
     */
    public static float marginStart = WearableApplication.getInstance().getResources().getDimension(R.dimen.common_margin_start);

    static {
        applyProperties();
    }

    public static boolean isFullWidth() {
        return ratio == 1.0f;
    }

    public static void applyProperties() {
        DeviceModel2 curDevice = DeviceManager.getInstance().getCurrentDevice();
        // With no device or no product size, every size keeps its previous value and RectView is
        // not refreshed.
        if (curDevice == null || curDevice.getProduct().size == null) {
            return;
        }

        ProductModel.Size size = curDevice.getProduct().size;

        Logger.debug("FaceIcon", "setProperty: radius=" + size.radius + "; height=" + size.height + "; width=" + size.width);

        // 一行三个表盘
        if (size.height > 0 && size.width > 0) {
            sourceWidth = size.width;
            sourceHeight = size.height;
            sourceRadius = size.radius;

            ratio = sourceHeight / sourceWidth;

            // For a 1080 px screen at density 3, (1080 - 150) / 3 gives 310 px; a ratio of 1.2
            // then gives a height of 372.
            faceWidth = Math.round((DensityUtil.getScreenWidth() - DensityUtil.dp2px(50)) / 3f);
            faceHeight = Math.round(faceWidth * ratio);
            faceRadius = faceWidth * sourceRadius / sourceWidth;
        }

        // This runs even when the size block is skipped, using whatever faceWidth holds. A 1080 px
        // screen, 310 px faces and a marginStart of 48 give (1080 - 930 - 96) / 4 = 13.5, which
        // becomes 14.
        gap = (int) ((DensityUtil.getScreenWidth() - faceWidth * 3 - marginStart * 2) / 4f + 0.5f); //+0.5四舍五入

        Logger.debug("FaceIcon", "setProperty final: radius=" + faceRadius + "; height=" + faceHeight + "; width=" + faceWidth + " ;borWidth = "
                + borderWidth);

        RectView.updateSizes();
    }

    /**
     * Subclasses read this in onDraw; setting it does not redraw, so the change shows on the next
     * draw.
     */
    protected boolean highlighted;

    public FaceIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getH();

    public abstract int getW();

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
