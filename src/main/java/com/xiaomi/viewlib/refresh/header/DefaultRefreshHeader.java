package com.xiaomi.viewlib.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The header shown above pulled content while it refreshes: a spinning progress circle.
 */
public class DefaultRefreshHeader extends LinearLayout {

    public DefaultRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(new ProgressBar(context), new LayoutParams(padding * 2, padding * 2));
    }
}
