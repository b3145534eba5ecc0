/*
 * Picks one cutout-detection strategy when the class loads, from the SDK level and the RomUtils
 * checks, and shares it through a single eagerly created instance. detectCutouts asks that
 * strategy whether the activity has a cutout and, if so, for its rectangles, then passes a
 * CutoutResult to the caller. When there is no strategy or no cutout, the caller gets that result
 * directly. onActivityDestroyed lets the strategy drop per-activity state.
 */
package com.mibetro.sport.app.cutout;

import android.app.Activity;
import android.os.Build;

import core.base.app.common.util.RomUtils;

public class CutoutManager {

    private static final CutoutManager INSTANCE = new CutoutManager();
    private final CutoutStrategy strategy;

    private CutoutManager() {
        strategy = createStrategy();
    }

    public static CutoutManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks run newest API first, and on O devices the ROM checks are tried in order with the
     * first match winning; below O, or on an O device matching none, the result is null.
     */
    private CutoutStrategy createStrategy() {
        CutoutStrategy strategy = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android P 刘海屏新api
            strategy = new PieCutoutStrategy();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0 也就是 api 版本号为 26
            if (RomUtils.isCornerRom()) {
                strategy = new VendorOneCutoutStrategy();
            } else if (RomUtils.isHeteromorphismRom()) {
                strategy = new HeteromorphismCutoutStrategy();
            }
            else if (RomUtils.isFtRom()) {
                strategy = new FtCutoutStrategy();
            }
            else if (RomUtils.isEmbeddedRom()){
                strategy = new VendorTwoCutoutStrategy();
            }
        }
        return strategy;
    }

    public void detectCutouts(Activity activity, final CutoutStrategy.DetectCallback callback) {
        // The result stays visible=false with null rects unless a non-empty list arrives.
        final CutoutStrategy.CutoutResult result = new CutoutStrategy.CutoutResult();
        if (strategy!=null && strategy.hasCutout(activity)) {
            // 回调刘海屏数据。
            strategy.getCutoutRects(activity, rects -> {
                if (rects != null && rects.size() > 0) {
                    result.visible = true;
                    result.rects = rects;
                }
                callback.onResult(result);
            });
        } else {
            callback.onResult(result);
        }

    }

    public void onActivityDestroyed(Activity activity) {
        if (strategy != null) strategy.release(activity);
    }
}
