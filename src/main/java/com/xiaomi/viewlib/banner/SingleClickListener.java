package com.xiaomi.viewlib.banner;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within MIN_INTERVAL ms of the last one it let
 * through, so a double tap does not open a page twice.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    static final long MIN_INTERVAL = 500L;

    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
