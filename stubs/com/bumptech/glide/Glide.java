/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide;

import android.view.View;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(View view) {
        return new RequestManager(view);
    }
}
