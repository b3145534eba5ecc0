/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** An animated image; this replacement shows its first frame. */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }
}
