package com.xiaomi.viewlib.refresh.listener;

import androidx.annotation.NonNull;

import com.xiaomi.viewlib.refresh.api.RefreshLayout;

/**
 * Told when the user pulled a MiSmartRefreshLayout far enough to refresh.
 */
public abstract class RefreshCallback implements OnRefreshListener {

    @Override
    public abstract void onRefresh(@NonNull RefreshLayout layout);
}
