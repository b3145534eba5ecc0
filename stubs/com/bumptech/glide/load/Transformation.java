/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide.load;

public interface Transformation<T> {

    /** The resource changed for a target of the given size (0 when unknown). */
    T transform(T resource, int outWidth, int outHeight);
}
