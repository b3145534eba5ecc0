/*
 * Contract for one cutout-detection approach: a yes/no check, rectangles delivered through a
 * callback, and per-activity cleanup, plus the result and callback types.
 */
package com.mibetro.sport.app.cutout;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * 刘海屏检测策略
 */
public interface CutoutStrategy {
    boolean hasCutout(Activity activity);
    void getCutoutRects(Activity activity, RectsCallback callback);
    void release(Activity activity);
    
    class CutoutResult {
        public List<Rect> rects;
        public boolean visible;

    }
    
    interface DetectCallback {
        void onResult(CutoutResult result);
    }

    interface RectsCallback {
        void onRects(List<Rect> rects);
    }
}
