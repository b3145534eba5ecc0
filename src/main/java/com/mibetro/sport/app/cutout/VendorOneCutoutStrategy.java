/*
 * On API 26 and 27, reads the notch size from the system's notch_width and notch_height dimensions
 * and hands back one rect built from them.
 */
package com.mibetro.sport.app.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * API 26-27: the notch size from the system's notch dimensions.
 */
@TargetApi(26)
public class VendorOneCutoutStrategy implements CutoutStrategy {

    /**
     * A name the system does not define gives identifier 0 and so size 0, which hasCutout reads as
     * no notch.
     */
    private static int systemDimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    @Override
    public boolean hasCutout(Activity activity) {
        return systemDimen(activity, "notch_height") > 0;
    }

    @Override
    public void getCutoutRects(Activity activity, RectsCallback callback) {
        List<Rect> rects = new ArrayList<>();
        // Always a one-element list, even when both sizes are 0.
        rects.add(ScreenUtils.getCenteredRect(activity, systemDimen(activity, "notch_width"), systemDimen(activity, "notch_height")));
        callback.onRects(rects);
    }

    @Override
    public void release(Activity activity) {
    }
}
