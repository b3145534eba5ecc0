/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/** Starts loads for one view. */
public class RequestManager {

    final View view;

    RequestManager(View view) {
        this.view = view;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(this, GifDrawable.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, Drawable.class);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return asDrawable().load(drawable);
    }

    public RequestBuilder<Drawable> load(String url) {
        return asDrawable().load(url);
    }
}
