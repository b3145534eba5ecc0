/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;

import java.util.ArrayList;
import java.util.List;

/** Placeholder, target size and transformations of a load. */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {

    protected int placeholderId;
    protected Drawable placeholderDrawable;
    protected int overrideWidth;
    protected int overrideHeight;
    protected final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return (T) this;
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return (T) this;
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    public T transform(Transformation<Bitmap>... transforms) {
        for (Transformation<Bitmap> t : transforms) {
            transformations.add(t);
        }
        return (T) this;
    }

    public T centerCrop() {
        return transform(new CenterCrop());
    }

    public T centerInside() {
        return transform(new CenterInside());
    }
}
