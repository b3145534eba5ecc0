/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

/** Scales the image to fill the target and cuts off what overflows, keeping the middle. */
public class CenterCrop extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            return src;
        }
        float scale = Math.max(outWidth / (float) src.getWidth(), outHeight / (float) src.getHeight());
        int cropW = Math.min(src.getWidth(), Math.round(outWidth / scale));
        int cropH = Math.min(src.getHeight(), Math.round(outHeight / scale));
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - cropW) / 2, (src.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
    }
}
