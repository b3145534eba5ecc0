/*
 * Told once a pull up starts a load; the layout reports loading until finishLoadMore.
 */
package com.xiaomi.viewlib.refresh.listener;

import androidx.annotation.NonNull;

import com.xiaomi.viewlib.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout layout);
}
