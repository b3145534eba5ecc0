package com.xiaomi.viewlib.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.viewlib.refresh.listener.RefreshCallback;

/**
 * The pull to refresh container of the workout list; its refresh callback is the refresh
 * listener.
 */
public class MiSmartRefreshLayout extends SmartRefreshLayout {

    public MiSmartRefreshLayout(Context context) {
        super(context);
    }

    public MiSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        setOnRefreshListener(callback);
    }
}
