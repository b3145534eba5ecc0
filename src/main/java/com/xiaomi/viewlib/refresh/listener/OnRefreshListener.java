/*
 * Told when a refresh starts; the header stays shown until finishRefresh is called.
 */
package com.xiaomi.viewlib.refresh.listener;

import androidx.annotation.NonNull;

import com.xiaomi.viewlib.refresh.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout layout);
}
