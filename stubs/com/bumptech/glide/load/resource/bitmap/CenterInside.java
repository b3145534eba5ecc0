/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

/** Scales a larger image down to fit inside the target; a smaller one stays as it is. */
public class CenterInside extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0 || (src.getWidth() <= outWidth && src.getHeight() <= outHeight)) {
            return src;
        }
        float scale = Math.min(outWidth / (float) src.getWidth(), outHeight / (float) src.getHeight());
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)), Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
