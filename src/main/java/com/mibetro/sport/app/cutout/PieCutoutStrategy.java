/*
 * On API 28 and later, lets the window draw into the cutout on the short edges and reads the
 * cutout's bounding rects from the decor view's root insets.
 */
package com.mibetro.sport.app.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * API 28 and later: the cutout as the window insets report it; the window is let into the
 * cutout area on the short edges.
 */
@TargetApi(28)
public class PieCutoutStrategy implements CutoutStrategy {

    @Override
    public boolean hasCutout(Activity activity) {
        // Always reports a cutout; the real effect is the short-edges layout mode, and a screen
        // without a cutout gets null from getCutoutRects.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        return true;
    }

    @Override
    public void getCutoutRects(Activity activity, RectsCallback callback) {
        View decorView = activity.getWindow().getDecorView();
        // Posted so the insets are read once the decor view is attached, since getRootWindowInsets
        // gives null before that. The rects are copied into a fresh list.
        decorView.post(() -> {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            List<Rect> rects = cutout == null ? null : new ArrayList<>(cutout.getBoundingRects());
            callback.onRects(rects);
        });
    }

    @Override
    public void release(Activity activity) {
    }
}
